package com.nortalin.cpucooler.cooldown;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Picks the servers the app reports to: debug builds use the debug ones. */
public class ServerConfig {
    public static void init(Context context) {
        // FLAG_DEBUGGABLE is set in debuggable builds; the choice is only logged here.
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.debug("ServerConfig", "servers: %s", debug ? "debug" : "prod");
    }
}

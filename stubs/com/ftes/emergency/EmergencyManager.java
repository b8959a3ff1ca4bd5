// Stand-in for the emergency-update SDK: no update server is asked; startUpdate opens the app's
// store page, where an update would be.
package com.ftes.emergency;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class EmergencyManager {
    private static final EmergencyManager INSTANCE = new EmergencyManager();
    private Context context;
    private int entryShownCount;

    public static EmergencyManager getInstance() {
        return INSTANCE;
    }

    /** Set-up: the app, its main screen, the placement and the debug flag. */
    public void a(Context context, Class<?> mainActivity, int sid, boolean debug) {
        this.context = context.getApplicationContext();
    }

    public void onEntryShown() {
        entryShownCount++;
        Log.d("EmergencyManager", "entry shown " + entryShownCount);
    }

    public void startUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("EmergencyManager", "no store app");
        }
    }
}

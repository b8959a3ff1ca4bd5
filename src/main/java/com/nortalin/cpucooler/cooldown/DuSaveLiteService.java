package com.nortalin.cpucooler.cooldown;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the app's process running, so its receivers and monitors keep working. */
public class DuSaveLiteService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system restart the service after its process is killed.
        // onStartCommand may then get a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}

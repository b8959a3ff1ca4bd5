// Stand-in for the contact-info library's service, run in the process "com.android.contact.info".
// It holds nothing; it keeps that process alive while started.
package com.android.contact.info;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ContactService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

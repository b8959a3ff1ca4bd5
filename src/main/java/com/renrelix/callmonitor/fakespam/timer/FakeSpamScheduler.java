package com.renrelix.callmonitor.fakespam.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renrelix.callmonitor.RenreLixSdk;
import com.renrelix.callmonitor.component.CallCardActivity;

/** Shows the fake-spam card (type 6) once every INTERVAL while the process lives. */
public class FakeSpamScheduler {
    static final long INTERVAL = 24 * 60 * 60 * 1000L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void start() {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = RenreLixSdk.appContext;
                Intent card = new Intent(context, CallCardActivity.class);
                card.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                card.putExtra("type", 6);
                context.startActivity(card);
                HANDLER.postDelayed(this, INTERVAL);
            }
        }, INTERVAL);
    }
}

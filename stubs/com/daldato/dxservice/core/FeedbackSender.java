// Stand-in for the stats service's feedback upload. No feedback server is reached: each
// feedback is appended as one line to the outbox file feedback_outbox.txt in the app's files
// folder, and send says whether that worked.
package com.daldato.dxservice.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FeedbackSender {
    public static boolean send(Context context, Context appContext, String appVersion, String text, Object extra) {
        File outbox = new File(appContext.getFilesDir(), "feedback_outbox.txt");
        String line = appVersion + "\t" + text.replace('\n', ' ') + "\n";
        try (FileOutputStream out = new FileOutputStream(outbox, true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

package com.nortalin.cpucooler.cooldown.utils;

import android.text.TextUtils;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

/** Facebook is used only when the build has a Facebook app id. */
public class FbHelper {
    public static boolean isFbEnabled() {
        // A blank resource value turns Facebook off.
        return !TextUtils.isEmpty(PhoneCoolerApp.instance.getString(R.string.facebook_app_id));
    }
}

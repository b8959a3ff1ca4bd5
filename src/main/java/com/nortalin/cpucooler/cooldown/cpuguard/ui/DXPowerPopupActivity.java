package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.app.Activity;

/** The base of the app's secondary screens, which carry their own title bar. */
public class DXPowerPopupActivity extends Activity {
}

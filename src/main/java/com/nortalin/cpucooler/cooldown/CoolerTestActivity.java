package com.nortalin.cpucooler.cooldown;

import android.app.Activity;

/** The cooling test screen, named by the settings menu's item 0, which no menu item carries. */
public class CoolerTestActivity extends Activity {
}

package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.view.animation.Animation;

/** Hears the scan animation's events. */
public interface AnimationCallback extends Animation.AnimationListener {
}

package com.daldato.lazyswipe.utils;

import android.view.animation.Animation;

/** An animation listener for those that only need the end. */
public class AnimationEndAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * SlideMenuView calls this with a null Animation.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Chains two view animations: a rotation loaded from a resource plays on one view, and when it
 * ends a fade-in from createAlphaAnimation starts on a second view. Each listener event is passed
 * on to an optional caller callback.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.coolkeeper.instacooler.R;

public class AnimationHelper {

	/**
	 * Fill-after keeps the view at the final alpha, so a 0-to-1 fade leaves the view fully opaque
	 * instead of snapping back when it ends.
	 */
	public static Animation createAlphaAnimation(float from, float to, long duration) {
		Animation anim = new AlphaAnimation(from, to);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * duration only times the fade-in; the rotation's timing comes from its animation resource.
	 */
	public static void startScanAnimation(View from, final View to, long duration, final AnimationCallback callback) {
		final Animation rotation = AnimationUtils.loadAnimation(PhoneCoolerApp.instance, R.anim.cpu_scan_view_anim);
		final Animation anim = createAlphaAnimation(0, 1, duration);
		from.startAnimation(rotation);
		rotation.setAnimationListener(new AnimationCallback() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (callback != null) {
					callback.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (callback != null) {
					callback.onAnimationEnd(animation);
				}
				// fade in the second view once the scan animation ends
				to.startAnimation(anim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (callback != null) {
					callback.onAnimationRepeat(animation);
				}
			}
		});
	}
}

/*
 * Builds and shows toasts whose view is a TextView inflated from a custom layout instead of the
 * default toast view.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.coolkeeper.instacooler.R;

/**
 * Shows toasts with a custom text layout.
 */
public class ToastUtil {
	public static void showToastFromResource(Context context, int resource) {
		// A toast from a resource string always uses the short duration.
		String info = context.getString(resource);
		showToast(context, info, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		Toast toast = makeToast(context, text, duration);
		toast.show();
	}

	public static Toast makeToast(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout's root must be a TextView, and it is inflated without a parent. The caller
		// must call show on the returned toast.
		TextView textView = (TextView) inflater.inflate(R.layout.toast_custom_layout, null);
		textView.setText(text);
		toast.setView(textView);
		return toast;
	}
}

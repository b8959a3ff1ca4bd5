/*
 * Compound view that inflates a layout with two digit texts, for hours and for minutes, each
 * beside its own label. The constructor reads optional sizes and paddings from XML attributes.
 * onFinishInflate then finds the four text views and applies those values along with the shared
 * typeface. A click on the whole view goes to the public clickListener, and touch events redraw
 * the digits from the hours and minutes fields.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;

/**
 * Shows hours and minutes as digits, each with its own label.
 */
public class DxDigitalTimeDisplay extends LinearLayout implements View.OnClickListener {

	private Typeface typeface;

	private int hours, minutes;

	private TextView hoursText, minutesText, hoursLabel, minutesLabel;

	private float digitTextSize, labelTextSize;

	private int digitPadding;

	private float labelPadding;

	/** Pass touch events to super implementation, where all of the handling can happen */
	private boolean passTouchEvents;

	public View.OnClickListener clickListener = null;

	public DxDigitalTimeDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				com.nortalin.cpucooler.cooldown.res.R.styleable.DxDigitalTimeDisplay);
		// Attributes are read by index in styleable order. A value of 0 means unset and leaves the
		// layout's own size or padding in place.
		digitTextSize = ta.getDimension(0, 0);
		labelTextSize = ta.getDimension(1, 0);
		digitPadding = ta.getDimensionPixelSize(2, 0);
		labelPadding = ta.getDimensionPixelSize(3, 0);
		ta.recycle();

		inflateLayout();
	}

	private void inflateLayout() {
		// The typeface is fetched before inflation so that onFinishInflate can apply it to the
		// digit views.
		typeface = TypefaceHelper.getInstance(getContext()).getTypeface();
		inflate(getContext(), R.layout.digital_time_display, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		hoursText = (TextView) findViewById(R.id.digital_time_text_hours);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			hoursText.setLayerType(View.LAYER_TYPE_SOFTWARE, hoursText.getPaint());
		}

		minutesText = (TextView) findViewById(R.id.digital_time_text_minutes);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			minutesText.setLayerType(View.LAYER_TYPE_SOFTWARE, minutesText.getPaint());
		}

		hoursLabel = (TextView) findViewById(R.id.digital_time_text_hours_lable);
		minutesLabel = (TextView) findViewById(R.id.digital_time_text_minutes_lable);

		if (digitTextSize != 0) {
			hoursText.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitTextSize);
			minutesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitTextSize);
		}

		if (labelTextSize != 0) {
			hoursLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
			minutesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
		}

		if (digitPadding != 0) {
			// The margins of the hours digit view become the left, top and bottom padding of both
			// digit views, with digitPadding on the right.
			LayoutParams params = (LayoutParams) hoursText.getLayoutParams();
			hoursText.setPadding(params.leftMargin, params.topMargin, digitPadding,
					params.bottomMargin);
			minutesText.setPadding(params.leftMargin, params.topMargin, digitPadding,
					params.bottomMargin);
		}

		if (labelPadding != 0) {
			// Only the hours label gets the label padding, built from its own margins in the same
			// way.
			LayoutParams params = (LayoutParams) hoursLabel.getLayoutParams();
			hoursLabel.setPadding(params.leftMargin, params.topMargin, (int) labelPadding,
					params.bottomMargin);
		}

		hoursText.setTypeface(typeface);
		minutesText.setTypeface(typeface);

		// The view listens to its own clicks and blocks focus for its children, so the whole
		// display acts as one clickable, focusable item.
		setOnClickListener(this);

		setClickable(true);
		setFocusable(true);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * update view
	 */
	private void updateTimeText() {
		// Negative values show as 0. Values 1 to 9 get a leading zero, while 0 stays a single
		// digit, so hours 5 and minutes 0 show as "05" and "0".
		int displayMinutes = 0;
		if (minutes > 0) {
			displayMinutes = minutes;
		}
		int displayHours = 0;
		if (hours > 0) {
			displayHours = hours;
		}
		String hourString = "";
		if (displayHours < 10 && displayHours != 0) {
			hourString = "0" + displayHours;
		} else {
			hourString = String.valueOf(displayHours);
		}

		String minuteString = "";
		if (displayMinutes < 10 && displayMinutes != 0) {
			minuteString = "0" + displayMinutes;
		} else {
			minuteString = String.valueOf(displayMinutes);
		}
		hoursText.setText(hourString);
		minutesText.setText(minuteString);
	}

	@Override
	public void onClick(View view) {
		// With no listener set, a click does nothing. The listener receives this view, not the
		// child that was touched.
		if (clickListener != null) {
			clickListener.onClick(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		if (passTouchEvents) {
			result = super.onTouchEvent(ev);
		} else {
			// Down, up and cancel redraw the digits first. In both branches the default handling
			// decides the return value, so click detection still works.
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					updateTimeText();
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					updateTimeText();
					break;
			}
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	public void setTextColor(int color) {
		// Call this only after inflation has finished, since the text view fields are set in
		// onFinishInflate.
		hoursText.setTextColor(color);
		hoursLabel.setTextColor(color);
		minutesText.setTextColor(color);
		minutesLabel.setTextColor(color);
	}
}

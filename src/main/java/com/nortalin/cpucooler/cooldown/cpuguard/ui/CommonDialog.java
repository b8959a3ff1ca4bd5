/*
 * A base dialog that inflates a shared layout with a title, a body area and left and right
 * buttons, and sizes itself to most of the screen width. Subclasses call the hide helpers and
 * setBodyView from their own constructors, after this constructor has set the content view, to
 * replace the default parts with their own body. Both buttons dismiss the dialog, and dismiss then
 * runs the optional dismiss callback.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.utils.ViewHelper;
import com.coolkeeper.instacooler.R;

public class CommonDialog extends Dialog {

	protected Context context;

	private boolean dismissOnButton = true;

	private boolean cancelOnBack;

	private KeyDownCallback keyListener;

	private DismissCallback dismissCallback;

	public CommonDialog(Context context) {
		super(context, R.style.My_Intelligence_Dialog);

		// The content view must be set before layoutDialog runs, because that method looks up
		// views in this layout.
		this.setContentView(R.layout.common_dialog);
		this.context = context;

		layoutDialog(false);
	}

	/**
	 * The constructor passes false, so the width container gets a fixed width, e.g. a 1080 px
	 * display gives 1080 * 9 / 10 = 972 px, with integer division dropping any fraction, and
	 * touching outside closes the dialog.
	 */
	private void layoutDialog(boolean isBigSize) {
		View blankView = findViewById(R.id.common_dialog_blank_area);
		if (isBigSize) {
			getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			setCanceledOnTouchOutside(true);
			ViewHelper.setupBlankArea(blankView, context);
			LinearLayout commonDialogWidthlayout = (LinearLayout) findViewById(R.id.common_dialog_width);
			int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			// the dialog takes nine tenths of the screen width
			width = width * 9 / 10;
			LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			commonDialogWidthlayout.setLayoutParams(layoutPara);
		}
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
		findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(int titleId) {
		TextView title = (TextView) this.findViewById(com.facebook.ads.R.id.title);

		title.setText(titleId);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes the search key so it never reaches the dialog's default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (dismissCallback != null) {
			dismissCallback.onDismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyListener != null) {
			keyListener.onKey(keyCode, event);
		}
		// Returning true consumes back, so the default handling that would cancel the dialog is
		// skipped; the key listener above has already seen every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelOnBack) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void hideTitleBar() {
		findViewById(com.facebook.ads.R.id.title).setVisibility(View.GONE);
		findViewById(R.id.common_bkg).setBackgroundResource(0);
	}

	protected void hideButtonPanel() {
		findViewById(R.id.button_panel).setVisibility(View.GONE);
	}

	protected void hideDividers() {
		findViewById(R.id.iv_divider).setVisibility(View.GONE);
		findViewById(R.id.ll_divider).setVisibility(View.GONE);
	}

	/**
	 * Hides the default body containers and appends view to the non-scrolling body; each call adds
	 * another child rather than replacing the previous one.
	 */
	protected void setBodyView(View view) {
		ViewGroup bodyParentView = (ViewGroup) findViewById(R.id.dialog_none_scroll_body);
		findViewById(R.id.dialog_body).setVisibility(View.GONE);
		findViewById(R.id.dialog_body_padding_left_right).setVisibility(View.GONE);
		bodyParentView.setVisibility(View.VISIBLE);
		bodyParentView.addView(view);
	}

	@Override
	public void show() {
		// The divider between the buttons is turned on only when both buttons are visible at show
		// time, and nothing here hides it again.
		View rightBtn = findViewById(R.id.right_btn);
		View leftBtn = findViewById(R.id.left_btn);
		if (rightBtn != null && leftBtn != null) {
			if (rightBtn.getVisibility() == View.VISIBLE && leftBtn.getVisibility() == View.VISIBLE) {
				findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
			}
		}
		super.show();
	}

	public interface KeyDownCallback {
		void onKey(int keyCode, KeyEvent event);
	}

	public interface DismissCallback {
		void onDismiss();
	}

}

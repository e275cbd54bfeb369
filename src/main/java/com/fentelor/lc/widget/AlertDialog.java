/*
 * A dialog base that inflates a layout, finds a message view and two buttons by fixed ids, and
 * shows itself inside the constructor, so callers fill in the message and buttons while it is
 * already on screen. Subclasses pass their own layouts, which must contain those three ids or the
 * setters fail on a null view.
 */
package com.fentelor.lc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velratro.R;

/**
 * 带标题“提示”的两按钮提示框，创建时即显示
 */
public class AlertDialog extends Dialog {

	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;

	public AlertDialog(Context context) {
		this(context, R.layout.dialog_alert_layout);
	}

	protected AlertDialog(Context context, int layoutId) {
		super(context, android.R.style.Theme_Dialog);
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		// A touch outside does not dismiss the dialog, but back still cancels it because
		// cancelable stays at its default.
		setCanceledOnTouchOutside(false);
		messageView = (TextView) findViewById(R.id.dialog_message);
		positiveButton = (Button) findViewById(R.id.dialog_positive_btn);
		negativeButton = (Button) findViewById(R.id.dialog_negative_btn);
		show();
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(positiveButton, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negativeButton, text, listener);
	}

	private void setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		// A button becomes visible only through its setter, so if a layout hides a button it stays
		// hidden until set.
		button.setVisibility(View.VISIBLE);
	}
}

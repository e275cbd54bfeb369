/*
 * A dialog with no title that shows the progress layout. The static show creates one and displays
 * it only over a live Activity.
 */
package com.fentelor.lc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.velratro.R;

/**
 * 请求进行中显示的加载框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_progress_dialog);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 创建并显示加载框；context不是仍在运行的Activity时只创建不显示
	 */
	public static CustomProgressDialog show(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// Showing over a context that is not an Activity, or over a finishing activity, would fail
		// to attach a window, so the dialog is returned unshown and the caller still owns it.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
}

/*
 * AlertDialog behaviour, shown on construction, but inflated from its own layout with the same
 * three view ids.
 */
package com.fentelor.lc.widget;

import android.content.Context;

import com.velratro.R;

/**
 * 无标题的单按钮提示框，创建时即显示
 */
public class AlertDialogWithOnekey extends AlertDialog {

	public AlertDialogWithOnekey(Context context) {
		super(context, R.layout.dialog_onekey_layout);
	}
}

/*
 * AlertDialog behaviour, shown on construction, inflated from its title-less two-button layout.
 */
package com.fentelor.lc.widget;

import android.content.Context;

import com.velratro.R;

/**
 * 无标题的两按钮提示框，创建时即显示
 */
public class DoubleWithoutTitleDialog extends AlertDialog {

	public DoubleWithoutTitleDialog(Context context) {
		super(context, R.layout.dialog_double_without_title_layout);
	}
}

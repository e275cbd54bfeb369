/*
 * Plain EditText subclass with only the code and layout-inflation constructors, adding no behavior
 * of its own.
 */
package com.fentelor.lc.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框（布局中使用）。
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

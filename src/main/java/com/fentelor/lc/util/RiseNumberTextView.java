/*
 * A TextView subclass with only the two inflation constructors, so it behaves exactly like
 * TextView in a layout.
 */
package com.fentelor.lc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示金额的文本（布局中使用）。
 */
public class RiseNumberTextView extends TextView {

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

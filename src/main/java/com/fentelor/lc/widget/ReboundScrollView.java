/*
 * A ScrollView subclass with two constructors and no added behaviour, so it scrolls exactly like
 * ScrollView.
 */
package com.fentelor.lc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动布局（布局中使用）。
 */
public class ReboundScrollView extends ScrollView {

	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A plain View subclass with two constructors that draws only its background and takes its size
 * from the layout.
 */
package com.fentelor.lc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分隔线（布局中使用，颜色由背景给出）。
 */
public class SingleLineView extends View {

	public SingleLineView(Context context) {
		super(context);
	}

	public SingleLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

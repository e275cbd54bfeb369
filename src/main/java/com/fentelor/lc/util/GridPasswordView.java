/*
 * A plain LinearLayout subclass whose two constructors allow both creation in code and inflation
 * from XML attributes.
 */
package com.fentelor.lc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 密码输入框（格子样式），布局中使用
 */
public class GridPasswordView extends LinearLayout {

	public GridPasswordView(Context context) {
		super(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

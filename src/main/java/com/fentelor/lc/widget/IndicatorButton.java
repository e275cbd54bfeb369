package com.fentelor.lc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 标题栏右侧的按钮（TitleFragment）
 */
public class IndicatorButton extends Button {

	public IndicatorButton(Context context) {
		super(context);
	}

	public IndicatorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

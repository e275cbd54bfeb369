/*
 * A Button that can draw a dot at its top-right corner over its normal rendering.
 * setIndicatorVisible toggles the dot and asks for a redraw.
 */
package com.fentelor.lc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 标题栏右侧的按钮（TitleFragment），右上角可显示一个提示圆点
 */
public class IndicatorButton extends Button {

	/** 提示圆点的颜色（黄色，与红色标题栏和灰色按钮都区分得开） */
	private static final int INDICATOR_COLOR = 0xffffcc00;

	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean indicatorVisible;

	public IndicatorButton(Context context) {
		super(context);
	}

	public IndicatorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicatorVisible(boolean isVisible) {
		indicatorVisible = isVisible;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (indicatorVisible) {
			// The radius is 4dp. The centre sits two radii in from the right edge and two radii
			// down from the top, so at density 2 an 8px-radius dot is centred 16px from each edge.
			float radius = 4 * getResources().getDisplayMetrics().density;
			// The paint colour is set before each draw.
			indicatorPaint.setColor(INDICATOR_COLOR);
			canvas.drawCircle(getWidth() - 2 * radius, 2 * radius, radius, indicatorPaint);
		}
	}
}

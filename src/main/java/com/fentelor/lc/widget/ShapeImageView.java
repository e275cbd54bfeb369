/*
 * An ImageView that draws a stroked circle over its image. The circle is sized to the smaller side
 * and inset by half the stroke, so the 3dp ring stays inside the view.
 */
package com.fentelor.lc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形标识，按 setBorderColor 设置的颜色画一个圆环。
 */
public class ShapeImageView extends ImageView {

	private Paint mBorderPaint;

	public ShapeImageView(Context context) {
		this(context, null);
	}

	public ShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		// The starting colour 0 has zero alpha, so no ring shows until setBorderColor.
		mBorderPaint.setColor(0);
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mBorderPaint.getStrokeWidth() / 2;
		// The stroke is centred on the path, hence the half-width inset: a 100x80 view at density
		// 2 has a 6px stroke and a radius of 40-3=37.
		float radius = Math.min(getWidth(), getHeight()) / 2f - half;
		// A view too small to hold the stroke draws no ring.
		if (radius > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBorderPaint);
		}
	}
}

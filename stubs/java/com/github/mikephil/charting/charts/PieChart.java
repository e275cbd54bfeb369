// Stand-in for MPAndroidChart's PieChart (library not served), written from the app's calls: a
// View that keeps the data it is given and draws each slice as an arc in its colour, starting at
// the rotation angle, with a hole of holeRadius percent when enabled (transparent or white), the
// values when the data set asks for them, the center text and the description. animateXY grows
// the slices in. It does not rotate by touch and draws no legend.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {
	private PieData data;
	private final Legend legend = new Legend();
	private String noDataText = "No chart data available.";
	private String description = "Description";
	private String centerText = "";
	private boolean drawCenterText = true;
	private boolean drawHole = true;
	private boolean holeTransparent;
	private float holeRadiusPercent = 50f;
	private float rotationAngle = 270f;
	private boolean usePercentValues;
	private float phase = 1f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context) {
		super(context);
		init();
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
		textPaint.setColor(Color.BLACK);
	}

	public void setNoDataText(String text) {
		noDataText = text;
		invalidate();
	}

	public void setDescription(String text) {
		description = text;
		invalidate();
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
		invalidate();
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
		invalidate();
	}

	public void setHoleColorTransparent(boolean transparent) {
		holeTransparent = transparent;
		invalidate();
	}

	/** The hole's radius in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadiusPercent = percent;
		invalidate();
	}

	/** Where the first slice starts, in degrees clockwise from three o'clock. */
	public void setRotationAngle(float degrees) {
		rotationAngle = degrees;
		invalidate();
	}

	/** The stand-in never rotates by touch, so there is nothing to switch off. */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
		invalidate();
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public PieData getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * A single phase drives both axes over the longer of the two durations, where the library
	 * animates X and Y each over its own.
	 */
	public void animateXY(int durationX, int durationY) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Math.max(durationX, durationY));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		PieDataSet set = data == null ? null : data.getDataSet();
		float sum = set == null ? 0 : set.getYValueSum();
		if (sum <= 0) {
			if (noDataText != null && noDataText.length() > 0) {
				canvas.drawText(noDataText, cx, cy, textPaint);
			}
			return;
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f - set.getSelectionShift();
		if (radius <= 0) {
			return;
		}
		float inner = drawHole ? radius * holeRadiusPercent / 100f : 0f;
		// A stroke as wide as the ring, on the ring's middle circle, leaves the hole empty.
		float mid = (radius + inner) / 2f;
		oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius - inner);
		List<Entry> entries = set.getYVals();
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f * phase;
			float space = Math.min(set.getSliceSpace(), sweep);
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle + space / 2f, sweep - space, false, paint);
			if (set.isDrawValuesEnabled() && sweep > 0) {
				double middle = Math.toRadians(angle + sweep / 2f);
				float value = entries.get(i).getVal();
				String text = usePercentValues ? String.format("%.1f %%", value / sum * 100f) : String.valueOf(value);
				canvas.drawText(text, cx + mid * (float) Math.cos(middle), cy + mid * (float) Math.sin(middle), textPaint);
			}
			angle += sweep;
		}
		if (drawHole && !holeTransparent) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, inner, paint);
		}
		if (drawCenterText && centerText != null && centerText.length() > 0) {
			canvas.drawText(centerText, cx, cy, textPaint);
		}
		if (description != null && description.length() > 0) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - textPaint.getTextSize(), getHeight() - textPaint.getTextSize(), textPaint);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
	}
}

/*
 * Draws a rounded track and a fill whose width is a share of MAX. setNewProgress clamps the value
 * and draws it at once. startCustomedAnimation then replays the fill from 0 to that value over one
 * second, redrawing on each animator frame. onDraw reads only mShowProgress, so both paths show
 * through one variable.
 */
package com.fentelor.lc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 产品列表中的售卖进度条，setNewProgress 设定进度(0-100)，startCustomedAnimation 从 0 动画到该进度
 */
public class FinanceProgressBar extends View {

	private static final int MAX = 100;

	private int mProgress;// 目标进度
	private float mShowProgress;// 当前绘制的进度
	private Paint mBgPaint;
	private Paint mProgressPaint;
	private ValueAnimator mAnimator;

	public FinanceProgressBar(Context context) {
		this(context, null);
	}

	public FinanceProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FinanceProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setColor(Color.parseColor("#E5E5E5"));
		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setColor(Color.parseColor("#F25A4B"));
	}

	public void setNewProgress(int progress) {
		// Values are clamped to 0..100, so 130 becomes 100 and -5 becomes 0, and the fill never
		// passes the track.
		mProgress = Math.max(0, Math.min(MAX, progress));
		// The shown value jumps to the target at once; call startCustomedAnimation afterwards to
		// animate it.
		mShowProgress = mProgress;
		invalidate();
	}

	public void startCustomedAnimation() {
		if (mAnimator != null) {
			// Cancelling a running animator stops two animators from writing mShowProgress at the
			// same time.
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(0, mProgress);
		mAnimator.setDuration(1000);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofFloat yields Float values, so the cast holds.
				mShowProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is 4dp, for example 12px at density 3, and resolveSize lets an exact
		// or smaller parent size override it.
		int height = (int) (4 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height gives fully round ends.
		float r = h / 2;
		canvas.drawRoundRect(0, 0, w, h, r, r, mBgPaint);
		if (mShowProgress > 0) {
			// The fill width scales linearly: at 45 on a 200px view it is 90px.
			canvas.drawRoundRect(0, 0, w * mShowProgress / MAX, h, r, r, mProgressPaint);
		}
	}
}

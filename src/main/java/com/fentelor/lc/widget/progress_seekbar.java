/*
 * A SeekBar that animates its progress from 0 to a stored target, given in hundredths of a
 * percent.
 */
package com.fentelor.lc.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 产品募集进度条：setNewProgress给出新的进度(百分比×100，45%为4500)，
 * startCustomedAnimation()让进度从0走到该值。
 */
public class progress_seekbar extends SeekBar {

	/** 动画时长(ms) */
	private static final int ANIMATION_DURATION = 1000;

	/** 新的进度，百分比×100 */
	private int mNewProgress = 0;

	public progress_seekbar(Context context) {
		super(context);
	}

	public progress_seekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public progress_seekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setNewProgress(int newProgress) {
		mNewProgress = newProgress;
	}

	/** 进度从0动画到setNewProgress给出的值(按本控件的max折算) */
	public void startCustomedAnimation() {
		// The target is scaled to this bar's max, so 4500 with max 100 gives 45. The long cast
		// keeps the product from overflowing int before the division.
		int target = (int) ((long) mNewProgress * getMax() / 10000);
		// ObjectAnimator drives setProgress through the "progress" property name, and every call
		// starts a new animator from 0.
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", 0,
				target);
		animator.setDuration(ANIMATION_DURATION);
		animator.start();
	}
}

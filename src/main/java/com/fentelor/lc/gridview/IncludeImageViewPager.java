/*
 * A pager for full-size images that stops taking drags while the current image is zoomed, so
 * MatrixImageView can pan it.
 */
package com.fentelor.lc.gridview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fentelor.lc.activity.ProjectProveImageActivity;

/**
 * 大图浏览的ViewPager：当前图片放大时把滑动留给图片拖动，不翻页
 */
public class IncludeImageViewPager extends ViewPager {

	public IncludeImageViewPager(Context context) {
		super(context);
	}

	public IncludeImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getAdapter() instanceof ProjectProveImageActivity.MyAdapter) {
			MatrixImageView current = ((ProjectProveImageActivity.MyAdapter) getAdapter()).getPrimaryItem();
			// Returning false leaves the gesture to the child; when no page is zoomed, or another
			// adapter type is set, normal paging applies.
			if (current != null && current.isZoomed()) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}

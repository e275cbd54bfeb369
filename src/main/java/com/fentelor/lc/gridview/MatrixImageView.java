/*
 * Displays one picture fitted and centred, zooms twofold about a double-tapped point, pans while
 * zoomed and closes the big-image view on a single tap. mFitMatrix holds the fitted state and is
 * recomputed whenever the drawable or view size changes. mMatrix is the live matrix that starts
 * from it. onNarrowImage copies the fit back and clears mZoomed, which IncludeImageViewPager reads
 * to decide whether to page.
 */
package com.fentelor.lc.gridview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fentelor.lc.activity.ProjectProveImageActivity;

/**
 * 大图浏览的图片：整图居中显示；双击放大一倍（再双击还原），放大后可拖动；单击关闭大图
 */
public class MatrixImageView extends ImageView {

	private static final float ZOOM = 2f;
	private Matrix mFitMatrix = new Matrix();
	private Matrix mMatrix = new Matrix();
	private boolean mZoomed;
	private GestureDetector mDetector;

	public MatrixImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// The down event must be accepted, or the detector never sees the rest of the
				// gesture and reports no taps, scrolls or double taps.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap timeout passes, so a double tap never also
				// closes the view.
				ProjectProveImageActivity.getInstance().hideBigImgDiv();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mZoomed) {
					onNarrowImage();
				} else {
					// Scaling about the tap point keeps that spot under the finger; a tap at
					// (100,50) stays at (100,50) while every other point moves twice as far from
					// it.
					mMatrix.postScale(ZOOM, ZOOM, e.getX(), e.getY());
					mZoomed = true;
					setImageMatrix(mMatrix);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mZoomed) {
					return false;
				}
				// distanceX and distanceY are old minus new position, so negating them moves the
				// image with the finger.
				mMatrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	public boolean isZoomed() {
		return mZoomed;
	}

	/**
	 * 还原为整图居中显示
	 */
	public void onNarrowImage() {
		mZoomed = false;
		mMatrix.set(mFitMatrix);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new drawable is refitted at once, which also drops any zoom.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		// The matrices are still null while the ImageView constructor runs.
		if (mFitMatrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// CENTER scales uniformly so the whole image fits, then centres it; a 200x100 image in a
		// 400x400 view is scaled by 2 to 400x200 and shifted down 100.
		mFitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		onNarrowImage();
	}
}

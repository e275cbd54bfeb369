/*
 * A single-line TextView that cycles through an adapter's texts. run posts a runnable on the view
 * every ROLL_INTERVAL; the runnable moves the index on modulo the count, sets the text, slides it
 * up from below and posts itself again. The bRunning flag and removeCallbacks in stop, which also
 * runs on detach, end the loop. The click listener is installed internally and reports the index
 * currently shown.
 */
package com.fentelor.lc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.velvidex.DataSetAdapter;

/**
 * 竖直滚动的文字：run()后每隔一段时间从下往上换到适配器的下一条文字，到末尾后从头开始；stop()停止。
 * 点击时把当前显示的是第几条交给OnItemClickListener。
 */
public class VerticalRollingTextView extends TextView {

	/** 每条文字停留的时间(ms) */
	private static final int ROLL_INTERVAL = 3000;
	/** 换条时的滚动动画时长(ms) */
	private static final int ROLL_DURATION = 300;

	private DataSetAdapter<?> mDataSetAdapter;
	private int mCurrentIndex = 0;
	private boolean bRunning = false;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(VerticalRollingTextView view, int index);
	}

	private final Runnable mRollRunnable = new Runnable() {
		@Override
		public void run() {
			// When stopped, or when the adapter is missing or empty, the runnable returns without
			// posting again. In the empty case bRunning stays true, so restarting needs stop
			// followed by run.
			if (!bRunning || mDataSetAdapter == null
					|| mDataSetAdapter.getCount() == 0) {
				return;
			}
			// The index wraps to 0 after the last item, so with 3 items it goes 0, 1, 2, 0.
			mCurrentIndex = (mCurrentIndex + 1) % mDataSetAdapter.getCount();
			showCurrent(true);
			// It posts again only after showing, so each interval is measured from one change to
			// the next.
			postDelayed(this, ROLL_INTERVAL);
		}
	};

	public VerticalRollingTextView(Context context) {
		super(context);
		init();
	}

	public VerticalRollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalRollingTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click is ignored while the adapter is missing or empty.
				if (mOnItemClickListener != null && mDataSetAdapter != null
						&& mDataSetAdapter.getCount() > 0) {
					mOnItemClickListener.onItemClick(
							VerticalRollingTextView.this, mCurrentIndex);
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 换新的数据，从第一条开始显示 */
	public void setDataSetAdapter(DataSetAdapter<?> adapter) {
		mDataSetAdapter = adapter;
		// Resetting to 0 keeps the index inside the new adapter's range, and a loop already
		// running carries on with the new data.
		mCurrentIndex = 0;
		showCurrent(false);
	}

	/** 开始滚动；已在滚动时不重复开始 */
	public void run() {
		if (bRunning) {
			return;
		}
		bRunning = true;
		// The first change comes after one full interval, so the first item stays for 3000ms.
		postDelayed(mRollRunnable, ROLL_INTERVAL);
	}

	/** 停止滚动，停在当前这一条 */
	public void stop() {
		bRunning = false;
		removeCallbacks(mRollRunnable);
	}

	private void showCurrent(boolean animate) {
		if (mDataSetAdapter == null || mDataSetAdapter.getCount() == 0) {
			setText("");
			return;
		}
		setText(mDataSetAdapter.getText(mCurrentIndex));
		// A height of 0 means the view is not laid out yet, so no animation runs. Otherwise the
		// text starts one view height below and slides up into place.
		if (animate && getHeight() > 0) {
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					getHeight(), 0);
			animation.setDuration(ROLL_DURATION);
			startAnimation(animation);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping on detach removes the pending runnable, which would otherwise keep posting to a
		// view no longer on screen.
		stop();
		super.onDetachedFromWindow();
	}
}

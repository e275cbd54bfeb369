/*
 * Wraps a list. getCount treats a null list as empty, and getText maps one item through the
 * subclass's text.
 */
package com.velvidex;

import java.util.List;

/**
 * 滚动文字控件(VerticalRollingTextView)的数据适配器：持有数据列表，由子类给出每项显示的文字。
 */
public abstract class DataSetAdapter<T> {

	private List<T> mData;

	public DataSetAdapter(List<T> data) {
		mData = data;
	}

	/** 数据条数，列表为空时为0 */
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/** 第index项显示的文字 */
	public CharSequence getText(int index) {
		// An index outside 0..getCount()-1, or a null list, throws from List.get.
		return text(mData.get(index));
	}

	protected abstract CharSequence text(T data);
}

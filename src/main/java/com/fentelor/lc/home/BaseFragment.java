/*
 * Tracks whether the fragment is hidden through onHiddenChanged and calls lazyLoad each time it is
 * shown again; the first display does not trigger it.
 */
package com.fentelor.lc.home;

import android.support.v4.app.Fragment;

/**
 * 可懒加载的Fragment：被显示（show）时调用lazyLoad
 */
public class BaseFragment extends Fragment {

	/** 是否正在显示，新加入的Fragment是显示的 */
	protected boolean isVisible = true;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isVisible = !hidden;
		if (isVisible) {
			lazyLoad();
		}
	}

	/**
	 * 重新显示时加载数据，子类按需覆盖
	 */
	protected void lazyLoad() {
	}
}

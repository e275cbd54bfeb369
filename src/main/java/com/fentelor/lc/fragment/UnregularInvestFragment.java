/*
 * Empty fragment whose only content is the nested HideSoftInputListener callback interface.
 */
package com.fentelor.lc.fragment;

import android.support.v4.app.Fragment;

/**
 * 散标投资确认界面。此处只有收起软键盘的回调接口，由ConfirmInvestActivity在收起软键盘时通知。
 */
public class UnregularInvestFragment extends Fragment {

	// 收起软键盘时的回调
	public interface HideSoftInputListener {
		void hideSoftInputKeybroad();
	}
}

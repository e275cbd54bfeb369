package com.fentelor.lc.fragment;

import android.app.Activity;

/**
 * 认证结果页（如充值第二步），标题由创建者传入。
 */
public class UserInfo_Certification_Fragment extends TitlePageFragment {

	private String mTitle;
	private int mStep;

	public UserInfo_Certification_Fragment(String title, int step, Activity activity) {
		this.mTitle = title;
		this.mStep = step;
	}

	@Override
	protected CharSequence getPageTitle() {
		return mTitle;
	}
}

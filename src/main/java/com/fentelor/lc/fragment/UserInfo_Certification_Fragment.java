/*
 * Titled page that, as soon as it is created, starts SinaPay_Result_Activity, passing the "result"
 * argument as extra "no" and the constructor title as "title".
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentelor.lc.activity.SinaPay_Result_Activity;

/**
 * 认证结果页（如充值第二步），标题由创建者传入；打开时以参数 result 为交易号打开结果界面。
 */
public class UserInfo_Certification_Fragment extends TitlePageFragment {

	private String mTitle;
	private int mStep;

	public UserInfo_Certification_Fragment(String title, int step, Activity activity) {
		this.mTitle = title;
		this.mStep = step;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs in onCreate, so every creation of this fragment opens the result screen again.
		startActivity(new Intent(getActivity(), SinaPay_Result_Activity.class)
				.putExtra("no", getArguments().getString("result")).putExtra("title", mTitle));
	}

	@Override
	protected CharSequence getPageTitle() {
		return mTitle;
	}
}

package com.fentelor.lc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;

/**
 * 认证结果页（如充值第二步），标题由创建者传入。
 */
public class UserInfo_Certification_Fragment extends Fragment implements View.OnClickListener {

	private View mView;
	private String mTitle;
	private int mStep;
	private Activity mActivity;

	public UserInfo_Certification_Fragment(String title, int step, Activity activity) {
		this.mTitle = title;
		this.mStep = step;
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.title_page_layout, container, false);
		((TextView) mView.findViewById(R.id.title_text)).setText(mTitle);
		((ImageButton) mView.findViewById(R.id.back)).setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mActivity.finish();
			break;
		default:
			break;
		}
	}
}

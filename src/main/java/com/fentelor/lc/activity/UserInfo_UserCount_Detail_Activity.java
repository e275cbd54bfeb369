package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;

/**
 * 账户设置（开户、重置登录密码、设置交易密码），由 extra "key" 区分。
 */
public class UserInfo_UserCount_Detail_Activity extends BaseActivity implements View.OnClickListener {

	/* 重置登录密码 */
	public static final int RESET_PSW_STEP1 = 1;

	/* 设置交易密码 */
	public static final int SET_DEAL_PSW = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page_layout);
		String title = getIntent().getStringExtra("psw_title");
		TextView titleText = (TextView) findViewById(R.id.title_text);
		if (title != null) {
			titleText.setText(title);
		} else {
			titleText.setText(R.string.title_user_count);
		}
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}

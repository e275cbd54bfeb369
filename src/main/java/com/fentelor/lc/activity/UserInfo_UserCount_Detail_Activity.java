/*
 * Shows an account-settings page whose title comes from the "psw_title" extra, falling back to the
 * user-count title string when that extra is absent.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 账户设置（开户、重置登录密码、设置交易密码），由 extra "key" 区分。
 */
public class UserInfo_UserCount_Detail_Activity extends TitlePageActivity {

	/* 重置登录密码 */
	public static final int RESET_PSW_STEP1 = 1;

	/* 设置交易密码 */
	public static final int SET_DEAL_PSW = 2;

	@Override
	protected CharSequence getPageTitle() {
		String title = getIntent().getStringExtra("psw_title");
		return title != null ? title : getText(R.string.title_user_count);
	}
}

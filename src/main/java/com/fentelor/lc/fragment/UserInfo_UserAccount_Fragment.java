/*
 * Supplies only the user-account page title, inheriting the rest from TitlePageFragment.
 */
package com.fentelor.lc.fragment;

import com.velratro.R;

/**
 * 我的账户
 */
public class UserInfo_UserAccount_Fragment extends TitlePageFragment {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_user_account);
	}
}

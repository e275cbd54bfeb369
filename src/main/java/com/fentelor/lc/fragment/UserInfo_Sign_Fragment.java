/*
 * Supplies only the sign-in page title, inheriting the rest from TitlePageFragment.
 */
package com.fentelor.lc.fragment;

import com.velratro.R;

/**
 * 签到
 */
public class UserInfo_Sign_Fragment extends TitlePageFragment {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_sign);
	}
}

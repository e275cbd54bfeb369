/*
 * Cash-withdrawal page that only supplies its resource title to TitlePageFragment.
 */
package com.fentelor.lc.fragment;

import com.velratro.R;

/**
 * 提现
 */
public class UserInfo_GetCash_Fragment extends TitlePageFragment {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_get_cash);
	}
}

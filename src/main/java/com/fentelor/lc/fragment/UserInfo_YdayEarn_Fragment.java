/*
 * Supplies only the yesterday's-earnings page title, inheriting the rest from TitlePageFragment.
 */
package com.fentelor.lc.fragment;

import com.velratro.R;

/**
 * 昨日收益
 */
public class UserInfo_YdayEarn_Fragment extends TitlePageFragment {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_yday_earn);
	}
}

/*
 * Shows the title-only page titled from title_my_coupons, ignoring any title extra.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 我的礼券
 */
public class MyCouponsActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_my_coupons);
	}
}

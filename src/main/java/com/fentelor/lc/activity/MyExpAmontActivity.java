/*
 * Shows the title-only page titled from title_my_exp_amount, the same title that
 * ExperienceMoneyActivity uses.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 体验金
 */
public class MyExpAmontActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_my_exp_amount);
	}
}

/*
 * Member-level page that only supplies a fixed resource title to TitlePageActivity.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 会员等级
 */
public class UserLevelActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_user_level);
	}
}

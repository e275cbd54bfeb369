/*
 * Member-privilege page that only supplies a fixed resource title to TitlePageActivity.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 会员权益
 */
public class UserPrivilegeActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_user_privilege);
	}
}

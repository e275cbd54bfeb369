/*
 * Shows the title-only page titled from title_message, ignoring any title extra.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 我的消息
 */
public class UserInfo_Message_Activity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_message);
	}
}

/*
 * Shows the title-only page titled from title_award_detail, ignoring any title extra.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 金豆奖励详情
 */
public class UserInfo_AwardDetail_Activity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_award_detail);
	}
}

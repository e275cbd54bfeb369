/*
 * Shows the title-only page titled from title_invest_record, ignoring any title extra.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 投资记录
 */
public class UserInfo_InvestRecord_Activity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_invest_record);
	}
}

/*
 * Supplies only the reward-record page title, inheriting the rest from TitlePageFragment.
 */
package com.fentelor.lc.fragment;

import com.velratro.R;

/**
 * 奖励记录
 */
public class UserInfo_RewardRecord_Fragment extends TitlePageFragment {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_reward_record);
	}
}

/*
 * Supplies only the invite-friends page title; everything else comes from TitlePageFragment.
 */
package com.fentelor.lc.fragment;

import com.velratro.R;

/**
 * 邀请好友
 */
public class UserInfo_Invite_Friends_Fragment extends TitlePageFragment {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_invite_friends);
	}
}

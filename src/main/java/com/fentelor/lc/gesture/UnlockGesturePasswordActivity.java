/*
 * Supplies only the unlock-gesture page title; the rest comes from TitlePageActivity.
 */
package com.fentelor.lc.gesture;

import com.velratro.R;
import com.fentelor.lc.activity.TitlePageActivity;

/**
 * 手势密码解锁
 */
public class UnlockGesturePasswordActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_unlock_gesture);
	}
}

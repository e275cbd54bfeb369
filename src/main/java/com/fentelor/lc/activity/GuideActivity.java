/*
 * Shows the title-only page titled from title_guide, ignoring any title extra.
 */
package com.fentelor.lc.activity;

import com.velratro.R;

/**
 * 引导页
 */
public class GuideActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_guide);
	}
}

/*
 * Shows the title-only page with a fixed title in place of any title extra.
 */
package com.fentelor.lc.activity;

/**
 * 绑定银行卡
 */
public class BoundCardActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return "绑定银行卡";
	}
}

/*
 * Shows the title-only page with a fixed title in place of any title extra.
 */
package com.fentelor.lc.activity;

/**
 * 签署投资协议
 */
public class AccountContractActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return "签署协议";
	}
}

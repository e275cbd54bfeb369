/*
 * Shows the title-only page with a fixed title in place of any title extra.
 */
package com.fentelor.lc.activity;

/**
 * 兑换记录
 */
public class ExchangeRecordsActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return "兑换记录";
	}
}

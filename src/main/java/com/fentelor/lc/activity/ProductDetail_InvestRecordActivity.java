/*
 * Shows the title-only page with a fixed title in place of any title extra.
 */
package com.fentelor.lc.activity;

/**
 * 产品详情-投资记录
 */
public class ProductDetail_InvestRecordActivity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return "投资记录";
	}
}

/*
 * Shows the title-only page titled from the productName extra rather than title, so a missing
 * extra leaves the title empty.
 */
package com.fentelor.lc.activity;

/**
 * 产品详情页面
 */
public class Product_Detail_Activity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return getIntent().getStringExtra("productName");
	}
}

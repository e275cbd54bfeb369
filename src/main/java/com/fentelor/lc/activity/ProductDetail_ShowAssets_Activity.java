/*
 * Shows the title-only page with a fixed title in place of any title extra.
 */
package com.fentelor.lc.activity;

/**
 * 产品详情-查看资产
 */
public class ProductDetail_ShowAssets_Activity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return "查看资产";
	}
}

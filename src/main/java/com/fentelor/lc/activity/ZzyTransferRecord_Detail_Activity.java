package com.fentelor.lc.activity;

/**
 * 转让记录详情（MyZzyTransferRecord 的"查看详情"打开，extras orderNo、flag）
 */
public class ZzyTransferRecord_Detail_Activity extends TitlePageActivity {

	@Override
	protected CharSequence getPageTitle() {
		return "转让详情";
	}
}

/*
 * Reuses ZzyTransferRecord_Activity's screen but supplies MyDyrTransferRecord, built from the type
 * extra and this activity, with its arguments taken from recordArguments(1).
 */
package com.fentelor.lc.activity;

import android.support.v4.app.Fragment;

import com.fentelor.lc.fragment.MyDyrTransferRecord;

/**
 * 我的-转让记录：承载 MyDyrTransferRecord，extra "type"（zzy 或 dyr）作为其 productType
 */
public class DyrTransferRecord_Activity extends ZzyTransferRecord_Activity {

	@Override
	protected Fragment createRecordFragment() {
		MyDyrTransferRecord fragment = new MyDyrTransferRecord(getIntent().getStringExtra("type"), this);
		fragment.setArguments(recordArguments(1));
		return fragment;
	}
}

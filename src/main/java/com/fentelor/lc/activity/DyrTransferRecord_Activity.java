package com.fentelor.lc.activity;

import android.support.v4.app.Fragment;

import com.fentelor.lc.fragment.MyDyrTransferRecord;
import com.fentelor.lc.fragment.MyZzyTransferRecord;

/**
 * 我的-转让记录：extra "type" 为 zzy（账转盈）时承载 MyZzyTransferRecord，
 * 为 dyr（定易融）时承载 MyDyrTransferRecord。
 */
public class DyrTransferRecord_Activity extends ZzyTransferRecord_Activity {

	@Override
	protected Fragment createRecordFragment() {
		String type = getIntent().getStringExtra("type");
		if ("zzy".equals(type)) {
			MyZzyTransferRecord fragment = new MyZzyTransferRecord(type, this);
			fragment.setArguments(recordArguments(0));
			return fragment;
		}
		MyDyrTransferRecord fragment = new MyDyrTransferRecord(type == null ? "dyr" : type, this);
		fragment.setArguments(recordArguments(1));
		return fragment;
	}
}

/*
 * Hosts the weekly transfer-record list. On first creation it builds a MyZzyTransferRecord with
 * flag 0 and the caller's orderNo, then adds it to the container.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velratro.R;
import com.fentelor.lc.fragment.MyZzyTransferRecord;

/**
 * 周周盈转让记录：承载 MyZzyTransferRecord（flag 0，请求 /zzy/ 的转让列表）
 */
public class ZzyTransferRecord_Activity extends TitlePageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 重建时列表由 FragmentManager 恢复，不再添加
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, createRecordFragment()).commit();
		}
	}

	@Override
	protected CharSequence getPageTitle() {
		return "转让记录";
	}

	/**
	 * 转让记录列表
	 */
	protected Fragment createRecordFragment() {
		MyZzyTransferRecord fragment = new MyZzyTransferRecord("zzy", this);
		fragment.setArguments(recordArguments(0));
		return fragment;
	}

	/**
	 * 列表参数：orderNo（可无）和 flag（0 周周盈，其它 定易融）
	 */
	protected Bundle recordArguments(int flag) {
		Bundle args = new Bundle();
		// getStringExtra returns null when the caller sent no orderNo, so the fragment then
		// receives a null orderNo argument.
		args.putString("orderNo", getIntent().getStringExtra("orderNo"));
		args.putInt("flag", flag);
		return args;
	}
}

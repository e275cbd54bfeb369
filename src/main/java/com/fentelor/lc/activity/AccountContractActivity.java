package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;

/**
 * 签署投资协议
 */
public class AccountContractActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_contract_layout);
		((TextView) findViewById(R.id.title_text)).setText("签署协议");
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}

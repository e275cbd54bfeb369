package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;

/**
 * 绑定银行卡
 */
public class BoundCardActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_card_layout);
		((TextView) findViewById(R.id.title_text)).setText("绑定银行卡");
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

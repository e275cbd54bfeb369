package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;

/**
 * 产品详情-查看资产
 */
public class ProductDetail_ShowAssets_Activity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_assets_layout);
		((TextView) findViewById(R.id.title_text)).setText("查看资产");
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

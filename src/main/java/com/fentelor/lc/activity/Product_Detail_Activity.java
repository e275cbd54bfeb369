package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 产品详情页面
 */
@ContentView(R.layout.product_detail_activity)
public class Product_Detail_Activity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title_text)
	private TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleTv.setText(getIntent().getStringExtra("productName"));
	}

	@Override
	@OnClick({ R.id.back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}

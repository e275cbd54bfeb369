package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;

/**
 * 选择收货地址
 */
public class SelectDeliveryAddrActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 地址列表点击回调，position 为所选地址在列表中的位置
	 */
	public interface AddrClickListener {
		void selectItem(int position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_delivery_addr_layout);
		((TextView) findViewById(R.id.title_text)).setText("选择收货地址");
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

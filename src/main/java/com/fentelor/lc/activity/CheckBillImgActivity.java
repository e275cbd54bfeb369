package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.lidroid.xutils.BitmapUtils;

/**
 * 查看票面：显示调用方给出的标题和url处的票面图片
 */
public class CheckBillImgActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_bill_img_layout);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		String url = getIntent().getStringExtra("url");
		if (url != null && !url.equals("")) {
			new BitmapUtils(this).display((ImageView) findViewById(R.id.id_bill_img), url);
		}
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

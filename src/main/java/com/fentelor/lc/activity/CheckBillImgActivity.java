/*
 * Shows one bill image under a title bar. The title comes from the title extra through
 * TitlePageActivity, and the picture is loaded from the url extra into id_bill_img.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.velratro.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 查看票面：显示调用方给出的标题和url处的票面图片
 */
public class CheckBillImgActivity extends TitlePageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		// With a null or empty url no load is started, and the image view stays as the layout
		// defines it.
		if (url != null && !url.equals("")) {
			new BitmapUtils(this).display((ImageView) findViewById(R.id.id_bill_img), url);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_check_bill_img_layout;
	}
}

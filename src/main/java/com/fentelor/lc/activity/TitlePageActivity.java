/*
 * Base for simple pages. onCreate sets the content from getLayout(), fills title_text from
 * getPageTitle() and wires the back button to finish, and subclasses change the page only by
 * overriding those two hooks.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;

/**
 * 只有标题栏的页面：显示 getPageTitle() 给出的标题（默认为调用方传入的 "title"），返回键关闭页面
 */
public class TitlePageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be set before the lookups below, and any layout returned by getLayout()
		// must contain title_text and back for those lookups to find views.
		setContentView(getLayout());
		((TextView) findViewById(R.id.title_text)).setText(getPageTitle());
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
	}

	protected int getLayout() {
		return R.layout.title_page_layout;
	}

	protected CharSequence getPageTitle() {
		// Null when the title extra is absent, which leaves the title text empty.
		return getIntent().getStringExtra("title");
	}

	@Override
	public void onClick(View v) {
		// Only back is handled, so any other view that uses this listener falls to default and
		// nothing happens.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}

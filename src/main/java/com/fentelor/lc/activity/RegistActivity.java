/*
 * Hosts RegistFragment in the content view, adding it only on first creation so that a recreated
 * activity keeps the restored fragment instead of stacking a second one.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;

import com.fentelor.lc.fragment.RegistFragment;
import com.fentelor.lc.home.BaseActivity;

/**
 * 预约页，承载 RegistFragment。
 */
public class RegistActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RegistFragment()).commit();
		}
	}
}

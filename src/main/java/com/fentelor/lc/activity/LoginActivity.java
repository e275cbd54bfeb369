/*
 * Hosts LoginFragment in the content view and gives it a copy of the launching extras plus
 * productId taken from proId.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;

import com.fentelor.lc.fragment.LoginFragment;
import com.fentelor.lc.home.BaseActivity;

/**
 * 登录页，承载 LoginFragment。
 * 调用方的 extras 原样交给 fragment 作参数；"product" 记入 IS_PRODUCT，"proId" 作为 "productId"。
 */
public class LoginActivity extends BaseActivity {

	/** 从哪类标的进入登录，0 不是从标的进入 */
	public static int IS_PRODUCT = 0;

	/** 是否可以购买新手标 */
	public static boolean NEW_INVESTER = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create, recreation included, and static, so the login screen opened last
		// decides the value for all readers; a missing product extra gives 0.
		IS_PRODUCT = getIntent().getIntExtra("product", 0);
		// Added only on the first creation, because after recreation the FragmentManager restores
		// the existing fragment and adding again would stack a second one.
		if (savedInstanceState == null) {
			// The arguments are a copy, so the fragment's Bundle is separate from the Intent's;
			// with no extras it starts empty and productId becomes null.
			Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
			args.putString("productId", getIntent().getStringExtra("proId"));
			LoginFragment fragment = new LoginFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}

/*
 * Works as WebViewActivity but keeps a static reference to the most recently created instance, so
 * other code can reach it and close it.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;

/**
 * 首页网页：与WebViewActivity相同，另记下当前实例，登录成功后由LoginFragment关闭
 */
public class HomePageWebViewActivity extends WebViewActivity {

	private static HomePageWebViewActivity mInstance;

	public static HomePageWebViewActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so destroying an older instance after
		// a newer one exists leaves the newer one reachable.
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}
}

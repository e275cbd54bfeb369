/*
 * Adapts ObserverCallBack2 for fragments: subclasses implement onResult and receive the raw reply
 * body, and the back callback is ignored.
 */
package com.fentelor.lc.fragment;

import android.support.v4.app.Fragment;

import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 页面请求回调：页面还在时把返回内容交给onResult，失败时提示原因
 */
abstract class ResultCallBack implements ObserverCallBack2 {

	private Fragment mFragment;

	ResultCallBack(Fragment fragment) {
		mFragment = fragment;
	}

	abstract void onResult(String result);

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo, int url) {
		// A detached fragment silently drops both the body and any error, so onResult can use
		// views and getActivity() freely.
		if (mFragment.getActivity() != null && responseInfo.result != null) {
			onResult(responseInfo.result);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg, int url) {
		if (mFragment.getActivity() != null) {
			MyConfig.showMsg(mFragment.getActivity(), msg);
		}
	}

	@Override
	public void back(String data, int url) {
	}
}

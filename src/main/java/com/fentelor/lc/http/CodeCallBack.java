/*
 * Adapts ObserverCallBack2 so subclasses only implement onSuccess(String). The raw reply is handed
 * on only when its code field equals SUCCESS, and cache replies arriving through back are ignored.
 */
package com.fentelor.lc.http;

import android.content.Context;

import com.velratro.R;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金豆商城的请求回调：code为SUCCESS时把返回内容交给onSuccess(String)，否则提示message；无网络（1001）提示server_error
 */
public abstract class CodeCallBack implements ObserverCallBack2 {

	private Context mContext;

	public CodeCallBack(Context context) {
		mContext = context;
	}

	protected abstract void onSuccess(String result);

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo, int url) {
		try {
			JSONObject codeObject = new JSONObject(responseInfo.result);
			// The body is parsed here only for code, then again by the subclass; a reply that is
			// not JSON, or lacks code or message, only prints a stack trace.
			if (codeObject.getString("code").equals("SUCCESS")) {
				onSuccess(responseInfo.result);
			} else {
				MyConfig.showMsg(mContext, codeObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg, int url) {
		error.printStackTrace();
		// Failures with any other code show nothing to the user.
		if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
			MyConfig.showMsg(mContext, mContext.getResources().getString(R.string.server_error));
		}
	}

	@Override
	public void back(String data, int url) {
	}
}

package com.fentelor.lc.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * AnsynHttpUtilsRequest的回调，都在主线程调用
 */
public interface ObserverCallBack2 {

	/** 缓存命中时的返回内容 */
	void back(String data, int url);

	/** HTTP 200 */
	void onSuccess(ResponseInfo<String> responseInfo, int url);

	/** 其他状态码（error.getExceptionCode()为状态码，msg为原因短语），或无网络（1001） */
	void onFailure(HttpException error, String msg, int url);
}

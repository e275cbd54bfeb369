/*
 * A single-method callback that receives the reply body and the int tag passed with the request.
 */
package com.fentelor.lc.http;

/**
 * AnsynHttpRequest的回调，在主线程调用；请求失败或无网络时data为null
 */
public interface ObserverCallBack {

	void back(String data, int url);
}

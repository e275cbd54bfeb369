/*
 * Runs one request synchronously on whatever thread executes it. When isCache is set, a 200 GET
 * body is cached under its url. It then posts to the main thread to dismiss the shared progress
 * dialog and deliver the body, or null.
 */
package com.fentelor.lc.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentelor.lc.util.DBHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * AnsynHttpRequest的请求任务：执行请求，成功的GET在需要时写入缓存，然后在主线程回调back（失败时data为null）
 */
public class MyRunnable implements Runnable {

	private int sendType;
	private Map<String, String> map;
	private Context context;
	private ObserverCallBack observerCallBack;
	private String url;
	private boolean isCache;
	private boolean isShowDialog;
	private int intUrl;

	public MyRunnable(int sendType, Map<String, String> map, Context context, ObserverCallBack observerCallBack,
			String url, boolean isCache, boolean isShowDialog, int intUrl) {
		this.sendType = sendType;
		this.map = map;
		this.context = context;
		this.observerCallBack = observerCallBack;
		this.url = url;
		this.isCache = isCache;
		this.isShowDialog = isShowDialog;
		this.intUrl = intUrl;
	}

	@Override
	public void run() {
		String body = null;
		try {
			RequestHttpClient.Response response = RequestHttpClient.request(context, sendType == AnsynHttpRequest.POST, url, map);
			// Any status other than 200 leaves body null, the same value a network failure
			// produces.
			if (response.status == HttpURLConnection.HTTP_OK) {
				body = response.body;
				// POST replies are never cached, even with isCache set.
				if (isCache && sendType == AnsynHttpRequest.GET) {
					DBHelper.getInstance(context).insertURLData(url, body);
				}
			}
		} catch (IOException e) {
			body = null;
		}
		final String data = body;
		// The cache write finishes before the callback is posted, so the callback can already read
		// the fresh entry.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isShowDialog && AnsynHttpRequest.progressDialog != null) {
					AnsynHttpRequest.progressDialog.dismiss();
				}
				observerCallBack.back(data, intUrl);
			}
		});
	}
}

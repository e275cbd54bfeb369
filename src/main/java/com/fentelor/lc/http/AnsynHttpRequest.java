/*
 * Builds request addresses and starts asynchronous HTTP calls, reporting results to an
 * ObserverCallBack together with the integer request id. GET requests may first consult a
 * URL-keyed cache in DBHelper. That entry is served, discarded or bypassed depending on the
 * network type and the 'start' paging parameter. Requests that do go out pass through
 * doAsynRequest, which optionally shows a progress dialog and queues a MyRunnable on
 * ThreadPoolUtils. With no network, a broadcast asks a receiver to show a connection message and
 * the callback receives null.
 */
package com.fentelor.lc.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.util.DBHelper;
import com.fentelor.lc.util.Encoder;
import com.fentelor.lc.util.Network;
import com.fentelor.lc.util.TimeCompare;
import com.fentelor.lc.widget.CustomProgressDialog;

import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class AnsynHttpRequest {
	/** 设置请求超时15秒钟 **/
	public static final int REQUEST_TIMEOUT = 15 * 1000;
	/** 设置等待数据超时时间15秒钟 **/
	public static final int SO_TIMEOUT = 15 * 1000;
	/** 普通请求ProgressDialog **/
	public static CustomProgressDialog progressDialog;
	/**
	 * These statics are shared by all callers, and each request overwrites context with the latest
	 * caller's application context.
	 */
	public static DefaultHttpClient mHttpClient;
	public static Context context;
	public static boolean flag = true;
	/**   访问方式 **/
	static final int POST = 1;
	static final int GET = 2;
	static String tag = AnsynHttpRequest.class.getSimpleName();

	/**
	 * POST请求，地址取自字符串资源 url
	 */
	public static void requestByPost(final Context context, ObserverCallBack observerCallBack,
			int url, Map<String, String> map, boolean isCache,
			boolean isShowDialog) {
		// The int url is a string resource id: it is resolved to the address here and also passed
		// on as the request id for the callback; unlike the other POST overload, no network check
		// is made first.
		AnsynHttpRequest.context = context.getApplicationContext();
		StringBuffer sb = new StringBuffer();
		sb.append(context.getResources().getString(url));
		String httpurl = sb.toString();

		Log.i("httpurl", httpurl);

		doAsynRequest(POST, map, context, observerCallBack, httpurl, isCache, isShowDialog, url);
	}

	/**
	 * GET请求
	 */
	public static void requestByGet(final Context context, String appendurl,
			ObserverCallBack  observerCallBack,int url, Map<String, String> map
			, boolean isCache, boolean isShowDialog) {
		AnsynHttpRequest.context = context.getApplicationContext();
		StringBuffer sb = new StringBuffer();
		sb.append(Constant.SERVICE_URL).append(appendurl).append("?");
		String start  = "";
		//加载更多或新数据情况下不能从数据库中取数据
		boolean isNewData  =  true;
		String deleteUrl = "";
		// Example: appendurl "/list" with map {start="0", id="7"} yields SERVICE_URL +
		// "/list?id=<encoded 7>&start=0" once the trailing '&' is cut; 'start' is always placed
		// last, and a 'start' other than "0" marks a load-more request whose cache entry is never
		// discarded.
		if (map!=null && map.size()>0) {
			if (map.containsKey("start")) {
				if (map.get("start").equals("0")) {
					deleteUrl = sb.toString();
					isNewData =  true;
				}else {
					//加载更多数据
					isNewData =  false;
				}
				start  =  "start=" + map.get("start") + "&";
			}
			for (String key : map.keySet()) {
				if (!key.equals("start")) {
					sb.append(key).append("=").append(Encoder.encode(map.get(key))).append("&");
				}
			}
			sb.append(start);
		}
		String httpurl = sb.toString();
		// Drops the final character, which is the trailing '&', or the '?' when no parameters were
		// added.
		httpurl = httpurl.substring(0, httpurl.length()-1);
		Log.i("httpurl", httpurl);
		String[] response = null;
		if (isCache) {
			 response = DBHelper.getInstance(context).getURLData(httpurl);
		}
		
		// Only NONE, WIFI and MOBILE are handled, so other types leave response as read; a
		// first-page entry is discarded and deleted via deleteUrl when compareHourTime on its
		// stored response[1] exceeds 3 on Wi-Fi or 48 on mobile.
		switch (Network.checkNetWorkType(context)) {
		case Network.NONE:
			if (response == null) {
				sendBroadcastReceiverMessage(context, R.string.network_show_connectionless);
				observerCallBack.back(null, url);
				return;
			}
			
			break;

		case Network.WIFI:
			if (response != null  && response.length > 0 && 
					isNewData && TimeCompare.compareHourTime(response[1]) > 3) {
			   
					response = null;
					DBHelper.getInstance(context).deleteURLData(deleteUrl);
			}
			break;
		case Network.MOBILE:
			if (response != null && response.length > 0 &&
			        isNewData && TimeCompare.compareHourTime(response[1])>48) {
				    
					response = null;
					DBHelper.getInstance(context).deleteURLData(deleteUrl);
			}
			break;
		}
		// A surviving cache entry answers synchronously with response[0]; otherwise the request
		// goes out with its parameters already in the URL, so the map is null.
		if (isCache && response != null && response.length > 0) {
			observerCallBack.back(response[0], url);
		}else {
			doAsynRequest(GET, null, context, observerCallBack, httpurl,
					isCache, isShowDialog, url);
		}
	}
    
	/**
	 * GET请求
	 */
	public static void requestImgByGet(final Context context, String appendurl,
			ObserverCallBack observerCallBack,int url, Map<String, String> map) {
		AnsynHttpRequest.context = context.getApplicationContext();
		// Resets the shared flag; here 'start' is appended only when it is not "0", and neither
		// cache nor dialog is used.
		flag = true;
		StringBuffer sb = new StringBuffer();
		sb.append(Constant.SERVICE_URL).append(appendurl).append("?");
		String start  = "";
		if (map!=null && map.size()>0) {
			if (map.containsKey("start")) {
				if (!map.get("start").equals("0")) {
					start  =  "start=" + map.get("start") + "&";
				}
			}
			for (String key : map.keySet()) {
				if (!key.equals("start")) {
					sb.append(key).append("=").append(Encoder.encode(map.get(key))).append("&");
				}
			}
			sb.append(start);
		}
		String httpurl = sb.toString();
		httpurl = httpurl.substring(0, httpurl.length()-1);
		Log.i("httpurl", httpurl);
		doAsynRequest(GET, null, context, observerCallBack, httpurl, false, false, url);
	}
	
	/**
	 * 
	 * @param sendType POST|GET
	 * @param map	arg
	 */
	private static void doAsynRequest(int sendType, Map<String, String> map, Context context,
			ObserverCallBack observerCallBack, String url, boolean isCache,
			boolean isShowDialog, int intUrl) {
		
		// 实例化异步任务
		if (isShowDialog) {
			// Kept in the static progressDialog field, where code outside this method can reach it
			// to dismiss it.
			progressDialog = CustomProgressDialog.show(context);
		}

		ThreadPoolUtils.execute(new MyRunnable(sendType, map, context,
				observerCallBack, url, isCache, isShowDialog, intUrl));
	}

	/**
	 * 通知接收器显示指定文字消息 
	 */
	public static void sendBroadcastReceiverMessage(Context context,int resourceId) {
		// The message travels as a string resource id under "msg"; whichever receiver listens for
		// this action decides how to show it.
		Intent intent = new Intent("com.fc.apps.vjmenu.app.showmgs");
		intent.putExtra("msg",resourceId);
		context.sendBroadcast(intent);
	}
	
	public static void requestByPost(final Context context,String http_head, ObserverCallBack observerCallBack,
				int url, Map<String, String> map, boolean isCache,
				boolean isShowDialog) {
    	AnsynHttpRequest.context = context.getApplicationContext();
		StringBuffer sb = new StringBuffer();
		if (http_head!=null) {
			sb.append(Constant.SERVICE_URL).append(http_head);
		}else {
			sb.append(Constant.SERVICE_URL);
		}
		String httpurl = sb.toString();
		
		if (!Network.checkNetWork(context)) {
			sendBroadcastReceiverMessage(context,R.string.network_show_connectionless);
			observerCallBack.back(null, url);
			((BaseActivity) context).checkNetWorkShowLog(POST);
			return;
		}
		doAsynRequest(POST, map, context, observerCallBack, httpurl, isCache, isShowDialog, url);
	}
}

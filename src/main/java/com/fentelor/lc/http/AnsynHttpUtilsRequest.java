/*
 * Applies the same address building and DBHelper cache rules as AnsynHttpRequest, but reports to
 * an ObserverCallBack2. Failures reach it through onFailure with an HttpException carrying
 * RequestHttpClient.NETWORK_ERROR. Outgoing calls are made by RequestHttpClient.obtain(...).send()
 * with the xUtils HttpMethod, and isShowDialog is passed to RequestHttpClient rather than handled
 * here. Files for upload are stored in static RequestHttpClient fields by setBodyParam1 and
 * setBodyParam2. Each public request method first stores the caller's application context in the
 * shared static context field.
 */
package com.fentelor.lc.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velratro.R;
import com.fentelor.lc.util.DBHelper;
import com.fentelor.lc.util.Encoder;
import com.fentelor.lc.util.Network;
import com.fentelor.lc.util.TimeCompare;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class AnsynHttpUtilsRequest {
	/** 设置请求超时15秒钟 **/
	public static final int REQUEST_TIMEOUT = 15 * 1000;
	/** 设置等待数据超时时间15秒钟 **/
	public static final int SO_TIMEOUT = 15 * 1000;
	
	public static DefaultHttpClient mHttpClient;
	public static Context context;
	public static boolean flag = true;
	/**   访问方式 **/
	static final int POST = 1;
	static final int GET = 2;
	static String tag = AnsynHttpUtilsRequest.class.getSimpleName();
	
	/**
	 * GET请求
	 */
	public static void requestByGet(final Context context, String appendurl,
			ObserverCallBack2  observerCallBack,int url, Map<String, String> map
			, boolean isCache, boolean isShowDialog) {
		AnsynHttpUtilsRequest.context = context.getApplicationContext();
		StringBuffer sb = new StringBuffer();
		sb.append(Constant.SERVICE_URL).append(appendurl).append("?");
		String start  = "";
		//加载更多或新数据情况下不能从数据库中取数据
		boolean isNewData  =  true;
		String deleteUrl = "";
		// Parameter values are appended as given, without the Encoder step used for image
		// requests; e.g. {start="10", q="a b"} gives "...?q=a b&start=10" and marks a load-more
		// request, which keeps any cached entry.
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
					sb.append(key).append("=").append(map.get(key)).append("&");
				}
			}
			sb.append(start);
		}
		String httpurl = sb.toString();
		httpurl = httpurl.substring(0, httpurl.length()-1);
		Log.i("httpurl", httpurl);
		String[] response = null;
		if (isCache) {
			 response = DBHelper.getInstance(context).getURLData(httpurl);
		}
		
		// With no network a cached entry is still served; without one, the failure callback gets
		// the "network weak" text and the method returns before any request.
		switch (Network.checkNetWorkType(context)) {
		case Network.NONE:
			if (response == null) {
				sendBroadcastReceiverMessage(context, R.string.network_show_connectionless);
				observerCallBack.onFailure(new HttpException(RequestHttpClient.NETWORK_ERROR),"网络不给力", url);
				return;
			}
			
			break;

		case Network.WIFI:
			// On Wi-Fi a first-page entry is discarded when compareHourTime on response[1] exceeds
			// 3, on mobile when it exceeds 48; deleteUrl is the address up to '?', or empty if no
			// 'start' was given.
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
		// Cache hits call back synchronously; misses go out as GET with a null map because the
		// parameters are already in httpurl.
		if (isCache && response != null && response.length > 0) {
			observerCallBack.back(response[0], url);
		}else {
			doAsynRequest(GET, null, context, observerCallBack, httpurl,
					isCache, isShowDialog, url);
		}
	}
	/**
	 * GET请求，appendurl 为完整地址
	 */
	public static void requestByGet(final Context context, String appendurl,
			ObserverCallBack2  observerCallBack,int url, Map<String, String> map
			, boolean isCache, boolean isShowDialog, boolean isForTest) {
		// Identical to the overload above except that appendurl is used as the whole address,
		// without the SERVICE_URL prefix; isForTest only selects this overload.
		AnsynHttpUtilsRequest.context = context.getApplicationContext();
		StringBuffer sb = new StringBuffer();
		sb.append(appendurl).append("?");
		String start  = "";
		//加载更多或新数据情况下不能从数据库中取数据
		boolean isNewData  =  true;
		String deleteUrl = "";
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
					sb.append(key).append("=").append(map.get(key)).append("&");
				}
			}
			sb.append(start);
		}
		String httpurl = sb.toString();
		httpurl = httpurl.substring(0, httpurl.length()-1);
		Log.i("httpurl", httpurl);
		String[] response = null;
		if (isCache) {
			response = DBHelper.getInstance(context).getURLData(httpurl);
		}
		
		switch (Network.checkNetWorkType(context)) {
		case Network.NONE:
			if (response == null) {
				sendBroadcastReceiverMessage(context, R.string.network_show_connectionless);
				observerCallBack.onFailure(new HttpException(RequestHttpClient.NETWORK_ERROR),"网络不给力", url);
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
			ObserverCallBack2 observerCallBack,int url, Map<String, String> map) {
		AnsynHttpUtilsRequest.context = context.getApplicationContext();
		// Unlike AnsynHttpRequest's image request, 'start' is appended even when it is "0"; values
		// are encoded, and the request skips cache and dialog.
		flag = true;
		StringBuffer sb = new StringBuffer();
		sb.append(Constant.SERVICE_URL).append(appendurl).append("?");
		String start  = "";
		if (map!=null && map.size()>0) {
			if (map.containsKey("start")) {
				if (map.get("start").equals("0")) {
					sb.toString();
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
			ObserverCallBack2 observerCallBack, String url, boolean isCache,
			boolean isShowDialog, int intUrl) {
		// Any sendType other than POST or GET sends nothing and never calls back.
		switch (sendType) {
		case POST:
			RequestHttpClient.obtain(context, map, observerCallBack, HttpMethod.POST, url, intUrl, isShowDialog).send();
			break;
		case GET:
			Log.i("89727url====", url);
			RequestHttpClient.obtain(context, map, observerCallBack, HttpMethod.GET, url, intUrl, isShowDialog).send();
			break;
			}
		}
	//保存待上传的文件
	public static void setBodyParam1(String string, File file) {
		// The file goes into a static field of RequestHttpClient, so it is shared across all
		// RequestHttpClient use rather than tied to one request.
		RequestHttpClient.file1 = file;
	}
	//保存待上传的文件
	public static void setBodyParam2(String string, File file) {
		// Second upload slot, stored in RequestHttpClient.file2 the same way.
		RequestHttpClient.file2 = file;
	}
	/**
	 * 发起Post请求
	 */
	public static void requestByPost(final Context context,String http_head, ObserverCallBack2 observerCallBack,
				int url, Map<String, String> map, boolean isCache,
				boolean isShowDialog) {
    	AnsynHttpUtilsRequest.context = context.getApplicationContext();
		StringBuffer sb = new StringBuffer();
		if (http_head!=null) {
			// Example: http_head "/login" gives SERVICE_URL + "/login"; a null head posts to the
			// bare service address, and the map is handed to RequestHttpClient unchanged.
			sb.append(Constant.SERVICE_URL).append(http_head);
		}else {
			sb.append(Constant.SERVICE_URL);
		}
		String httpurl = sb.toString();
		
		// Unlike the cached GET paths, a POST has no fallback: with no network it broadcasts the
		// message and reports failure without sending.
		if (!Network.checkNetWork(context)) {
			sendBroadcastReceiverMessage(context,R.string.network_show_connectionless);
			observerCallBack.onFailure(new HttpException(RequestHttpClient.NETWORK_ERROR),"网络不给力", url);
			return;
		}
		Log.i("Post", "url =="+httpurl);
		doAsynRequest(POST, map, context, observerCallBack, httpurl, isCache, isShowDialog, url);
	}

	/**
	 * 通知接收器显示指定文字消息 
	 */
	public static void sendBroadcastReceiverMessage(Context context,int resourceId) {
		// Same broadcast action and "msg" extra as in AnsynHttpRequest, so any receiver for that
		// action handles messages from both classes.
		Intent intent = new Intent("com.fc.apps.vjmenu.app.showmgs");
		intent.putExtra("msg",resourceId);
		context.sendBroadcast(intent);
	}
}

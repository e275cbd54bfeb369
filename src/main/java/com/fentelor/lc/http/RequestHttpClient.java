/*
 * Wraps one HttpURLConnection request. obtain fills a new client, and send shows an optional
 * progress dialog, runs request on the shared pool and posts the outcome to the main thread.
 * MyRunnable also calls request directly. Both paths share the cookie string kept in the common
 * preferences: it is sent with every request, and saveCookies merges each reply's Set-Cookie
 * headers into it.
 */
package com.fentelor.lc.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentelor.lc.util.Encoder;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.widget.CustomProgressDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送一个请求：在线程池中执行，带上保存的Cookie并保存服务器设置的Cookie，在主线程回调ObserverCallBack2。
 * HTTP 200 回调onSuccess，其他状态码回调onFailure(状态码, 原因短语)，连接失败回调onFailure(1001, "网络不给力")。
 */
public class RequestHttpClient {

	/** 网络不通时的错误码 */
	public static final int NETWORK_ERROR = 1001;

	/** 待上传的文件（AnsynHttpUtilsRequest.setBodyParam1/2） */
	public static File file1;
	public static File file2;

	private Context context;
	private Map<String, String> params;
	private ObserverCallBack2 callBack;
	private HttpMethod method;
	private String url;
	private int type;
	private boolean isShowDialog;
	private CustomProgressDialog dialog;

	public static RequestHttpClient obtain(Context context, Map<String, String> params, ObserverCallBack2 callBack,
			HttpMethod method, String url, int type, boolean isShowDialog) {
		RequestHttpClient client = new RequestHttpClient();
		client.context = context;
		client.params = params;
		client.callBack = callBack;
		client.method = method;
		client.url = url;
		client.type = type;
		client.isShowDialog = isShowDialog;
		return client;
	}

	public void send() {
		// A dialog needs a window, so it is shown only for an Activity context; otherwise dialog
		// stays null and nothing is dismissed later.
		if (isShowDialog && context instanceof Activity) {
			dialog = CustomProgressDialog.show(context);
		}
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				Response response;
				try {
					response = request(context, method == HttpMethod.POST, url, params);
				} catch (IOException e) {
					// Only an IOException maps to NETWORK_ERROR; an error status is not an
					// exception here, because request returns it as a normal Response.
					response = null;
				}
				final Response result = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed before any outcome is delivered, failures
						// included.
						if (dialog != null) {
							dialog.dismiss();
						}
						if (result == null) {
							callBack.onFailure(new HttpException(NETWORK_ERROR), "网络不给力", type);
						} else if (result.status == HttpURLConnection.HTTP_OK) {
							callBack.onSuccess(new ResponseInfo<String>(result.body), type);
						} else {
							callBack.onFailure(new HttpException(result.status), result.reason, type);
						}
					}
				});
			}
		});
	}

	/** 一次请求的结果 */
	static class Response {
		int status;
		String reason;
		String body;
	}

	/**
	 * 同步执行请求。POST时参数作为表单提交。
	 */
	static Response request(Context context, boolean post, String url, Map<String, String> params) throws IOException {
		// The url is escaped first, so spaces and non-ASCII text are sent as percent-escaped bytes
		// in the request line.
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		try {
			conn.setConnectTimeout(AnsynHttpUtilsRequest.REQUEST_TIMEOUT);
			conn.setReadTimeout(AnsynHttpUtilsRequest.SO_TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("clienttype", "app-android");
			String cookie = MyConfig.getSharePreStr(context, "common", "cookie");
			// An empty stored string sends no Cookie header at all.
			if (cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				byte[] form = formBody(params).getBytes("UTF-8");
				// Fixed-length streaming sends Content-Length up front instead of buffering the
				// body; form.length counts bytes, not characters, which differ for non-ASCII
				// values.
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			} else {
				conn.setRequestMethod("GET");
			}
			Response response = new Response();
			// getResponseCode sends the request and blocks until the status line arrives, bounded
			// by the timeouts set above.
			response.status = conn.getResponseCode();
			response.reason = conn.getResponseMessage();
			// Fallback text so onFailure always gets a reason, e.g. HTTP 502.
			if (response.reason == null) {
				response.reason = "HTTP " + response.status;
			}
			// Header names are compared ignoring case; the status line's null key never matches.
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					saveCookies(context, header.getValue());
				}
			}
			// Statuses of 400 and above carry their body in the error stream, where getInputStream
			// would throw; a missing stream gives an empty body.
			InputStream in = response.status < 400 ? conn.getInputStream() : conn.getErrorStream();
			response.body = in == null ? "" : read(in);
			return response;
		} finally {
			// Runs on every path, exceptions included, so the connection is always released.
			conn.disconnect();
		}
	}

	/** 地址中不能直接出现的字符（汉字、空格等）按UTF-8转义，已转义的部分不变 */
	private static String escape(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Java bytes are signed, so every byte of a multi-byte UTF-8 character (0x80 and up)
			// is negative and caught by b <= 0x20. A space becomes %20, and each of a Chinese
			// character's three bytes becomes %XX. '%' itself is kept, so existing escapes pass
			// through unchanged.
			if (b <= 0x20 || b == 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0) {
				// b & 0xff turns the signed byte back into 0 to 255 before it is formatted as two
				// hex digits.
				sb.append(String.format("%%%02X", b & 0xff));
			} else {
				// Bytes that reach this point are printable ASCII, so the cast keeps the original
				// character.
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	private static String formBody(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Null keys or values become empty strings through Encoder, and pairs follow the
				// map's iteration order; {a=1, b=x y} gives a=1&b=x+y.
				sb.append(Encoder.encode(entry.getKey())).append('=').append(Encoder.encode(entry.getValue()));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The bytes are decoded only after the whole stream is read, so a multi-byte character
			// split across buffer reads still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 把服务器设置的Cookie并入保存的"name=value;"串（值为空的Cookie被删除）
	 */
	private static synchronized void saveCookies(Context context, List<String> setCookies) {
		if (setCookies == null || setCookies.isEmpty()) {
			return;
		}
		// The method is synchronized, so the read-merge-write of the shared cookie string cannot
		// lose another thread's update. LinkedHashMap keeps the stored order and lets a later
		// value for the same name replace the earlier one in place.
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		for (String pair : MyConfig.getSharePreStr(context, "common", "cookie").split(";")) {
			int index = pair.indexOf('=');
			// index > 0 skips fragments without '=' as well as ones with an empty name.
			if (index > 0) {
				cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
			}
		}
		for (String header : setCookies) {
			// Only the name=value part before the first ';' is kept; attributes such as Path or
			// Expires are dropped.
			String pair = header.split(";", 2)[0];
			int index = pair.indexOf('=');
			if (index > 0) {
				cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : cookies.entrySet()) {
			// Empty values are left out, which is how an empty Set-Cookie deletes a cookie; stored
			// a=1;b=2; merged with b= gives a=1;.
			if (entry.getValue().length() > 0) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
			}
		}
		MyConfig.putSharePre(context, "common", "cookie", sb.toString());
	}
}

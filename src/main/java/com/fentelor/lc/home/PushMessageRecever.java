/*
 * Receives broadcasts from the push SDK and branches on the intent action. Registration,
 * connection-change and unrecognised actions are only logged. A custom message is handed to
 * NotificationUtils for display. A tapped notification opens either WebViewActivity or
 * UserInfo_Message_Activity, depending on whether the notification's extra JSON yields a 'url',
 * which is kept in the urlString field. Before any branch runs, printBundle formats every extra
 * for the debug log.
 */
package com.fentelor.lc.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fentelor.lc.activity.UserInfo_Message_Activity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.util.NotificationUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageRecever extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Holds the 'url' read from an opened notification's extra JSON; while it is null, a tap opens
	 * the message screen rather than the web page.
	 */
	public String urlString;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle
					.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			
			bundle.getString("cn.jpush.android.EXTRA");
			try {

				// The empty-string default lets a notification without extras skip parsing; if the
				// JSON has no 'url' key, getString throws, the catch only prints the trace, and
				// urlString keeps whatever value it already had.
				if (!bundle.getString("cn.jpush.android.EXTRA", "").isEmpty()) {
					JSONObject json = new JSONObject(
							bundle.getString("cn.jpush.android.EXTRA"));
					urlString = json.getString("url");
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (urlString != null) {
				Intent i = new Intent(context, WebViewActivity.class);
				i.putExtra("url", urlString);
				i.putExtra("hasTitle", true);
				i.putExtra("title", bundle.getString("cn.jpush.android.ALERT"));
				// NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP
				// brings an existing WebViewActivity forward and drops the screens above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("isFromRules", true);
				context.startActivity(i);
			} else {
				Intent messageIntent = new Intent(context, UserInfo_Message_Activity.class);
				messageIntent.putExtra("push", true);
				/*
				 * Now start your application activity
				 */
				messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(messageIntent);
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					"cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification id and connection flag are stored as int and boolean, so they are read with
		// the matching getter; getString on those keys would give null.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				// Each key of the extra JSON becomes its own line, e.g. {"url":"a"} appends
				// "key:cn.jpush.android.EXTRA, value: [url - a]"; malformed JSON is logged and the
				// loop moves on to the next bundle key.
				try {
					JSONObject json = new JSONObject(bundle
							.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// Only the message text is passed to the notification; the other extras of the custom
		// message are not used.
		NotificationUtils.getInstance().notifyMsg(context, bundle.getString("cn.jpush.android.MESSAGE"));
	}

}

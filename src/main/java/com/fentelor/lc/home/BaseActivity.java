/*
 * Registers the message receiver in onResume and removes it in onPause, so the two must stay
 * paired and overriding subclasses must call super. It also wraps Network.checkNetWork for logging
 * and for availability checks.
 */
package com.fentelor.lc.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.Network;

/**
 * 所有页面的基类。页面在前台时显示广播"com.fc.apps.vjmenu.app.showmgs"带来的提示（int extra msg为字符串资源）。
 * 不在这里设置布局：子类在super.onCreate之后自行setContentView或ViewUtils.inject。
 */
public class BaseActivity extends FragmentActivity {

	public static final String ACTION_SHOW_MSG = "com.fc.apps.vjmenu.app.showmgs";

	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int msg = intent.getIntExtra("msg", 0);
			// Zero is the default when the extra is absent, so such broadcasts are ignored instead
			// of being passed to getString.
			if (msg != 0) {
				MyConfig.showMsg(BaseActivity.this, getString(msg));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(ACTION_SHOW_MSG);
		// From Android 13, runtime-registered receivers must declare whether they are exported;
		// not exported limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(msgReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(msgReceiver);
		super.onPause();
	}

	/**
	 * 无网络时记录是哪种请求（1 POST，2 GET）未能发出
	 */
	public void checkNetWorkShowLog(int type) {
		// This only logs; it neither blocks nor retries the request.
		if (!Network.checkNetWork(this)) {
			Log.e(getClass().getSimpleName() + ": no network, request type " + type + " not sent");
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return Network.checkNetWork(context);
	}
}

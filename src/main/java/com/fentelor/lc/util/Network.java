/*
 * Sorts the active connection from ConnectivityManager into NONE, WIFI or MOBILE, and checkNetWork
 * just compares that result with NONE.
 */
package com.fentelor.lc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class Network {

	/** 无网络 */
	public static final int NONE = 0;
	/** WIFI（或有线）网络 */
	public static final int WIFI = 1;
	/** 移动网络 */
	public static final int MOBILE = 2;

	public static boolean checkNetWork(Context context) {
		return checkNetWorkType(context) != NONE;
	}

	/**
	 * @return 0 无网络，1 WIFI，2 移动网络
	 */
	public static int checkNetWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return NONE;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not connected yet, for example one still connecting, counts
		// as NONE.
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		// Ethernet is grouped with WIFI. Every other connected type, such as mobile or Bluetooth,
		// becomes MOBILE.
		if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return WIFI;
		}
		return MOBILE;
	}
}

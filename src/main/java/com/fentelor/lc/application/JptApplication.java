/*
 * Keeps the process-wide Application instance, set in onCreate, plus two static flags that any
 * code can read or change.
 */
package com.fentelor.lc.application;

import android.app.Application;
import android.content.Context;

/**
 * 应用程序：全局Context和少量全局状态
 */
public class JptApplication extends Application {

	/** 为true时产品列表的点击都转到MyConfig.toJpGj */
	public static boolean TO_JPGJ_FILTER = false;

	private static JptApplication instance;
	/** 当前用户是否已绑定银行卡 */
	private static boolean ifBoundCard;

	@Override
	public void onCreate() {
		super.onCreate();
		// ctx() returns null until this assignment runs.
		instance = this;
	}

	public static Context ctx() {
		return instance;
	}

	public static boolean getIfBoundCard() {
		return ifBoundCard;
	}

	public static void setIfBoundCard(boolean boundCard) {
		ifBoundCard = boundCard;
	}
}

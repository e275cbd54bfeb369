/*
 * Reports whether a gesture password is saved by checking for a non-empty value under
 * gesture_password in the common preferences file.
 */
package com.fentelor.lc.gesture;

import com.fentelor.lc.application.JptApplication;
import com.fentelor.lc.util.MyConfig;

/**
 * 手势密码设置，保存在SharedPreferences（common/gesture_password）
 */
public class GestureSettings {

	private static final String FILE = "common";
	private static final String KEY = "gesture_password";

	/**
	 * @return 已保存手势密码时为true，启动时需要先解锁
	 */
	public static boolean isNeedConfirmGesturePassword() {
		return MyConfig.getSharePreStr(JptApplication.ctx(), FILE, KEY).length() > 0;
	}
}

/*
 * Static helpers shared by the app: private SharedPreferences reads and writes, screen metrics,
 * undoing a few HTML entities, copying the saved cookie string into WebView's CookieManager,
 * opening the system share chooser, short toasts, and a static list of activities that
 * finishAcitities closes together. The cookie helpers read key "cookie" through the preference
 * helpers, so whatever writes that key decides what WebViews receive. The activity list holds
 * strong references until finishAcitities clears it.
 */
package com.fentelor.lc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共配置和工具：SharedPreferences、屏幕尺寸、Cookie同步、分享、提示和Activity管理
 */
public class MyConfig {

	/** 未指定文件名时使用的SharedPreferences文件 */
	private static final String DEFAULT_FILE = "common";

	/** addActivity登记、finishAcitities一并关闭的Activity */
	private static final List<Activity> activities = new ArrayList<Activity>();

	private static SharedPreferences getPreferences(Context context, String file) {
		// A null file name selects DEFAULT_FILE, and every file opens MODE_PRIVATE.
		return context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
	}

	/**
	 * @return 保存的字符串；没有该键时为""
	 */
	public static String getSharePreStr(Context context, String file, String key) {
		SharedPreferences sp = getPreferences(context, file);
		// Reading through getAll rather than getString means a value stored with the int overload
		// comes back as its decimal text, for example 5 becomes "5", instead of throwing
		// ClassCastException. A missing key gives "".
		Object value = sp.getAll().get(key);
		return value == null ? "" : String.valueOf(value);
	}

	public static void putSharePre(Context context, String file, String key, String value) {
		// commit writes synchronously and returns only after the value is saved, so a read right
		// after sees it.
		getPreferences(context, file).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String file, String key, int value) {
		getPreferences(context, file).edit().putInt(key, value).commit();
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 将&#039;转换为'，将&quot;转换为"，将&lt;转换为<，将&gt;转换为>，将&amp;转换为&,将&ldquo;转换为",将&rdquo;转换为"
	 */
	public static CharSequence replaceChar(String str) {
		// A string without '&' can hold no entity, so it returns unchanged without seven scans,
		// and null returns null.
		if (str == null || !str.contains("&")) {
			return str;
		}
		// &amp; is replaced after &lt; and &gt;, so one call undoes one level only: "&amp;lt;"
		// becomes "&lt;", not "<".
		return str.replace("&#039;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&").replace("&ldquo;", "\"").replace("&rdquo;", "\"");
	}

	/** 保存的Cookie（"name=value;"串） */
	public static String getCookie(Context context) {
		// The literal "common" equals DEFAULT_FILE, so passing null as the file elsewhere reaches
		// the same store.
		return getSharePreStr(context, "common", "cookie");
	}

	/**
	 * 把保存的Cookie写入WebView的CookieManager
	 */
	public static void synCookies(Context context, String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// setCookie takes one cookie per call, so each ';'-separated pair is set alone, and blank
		// pieces such as the empty tail after a trailing ';' are skipped. An empty saved value
		// sets nothing.
		for (String pair : getCookie(context).split(";")) {
			if (pair.trim().length() > 0) {
				cookieManager.setCookie(url, pair.trim());
			}
		}
		// flush writes the cookies now held in memory to persistent storage.
		cookieManager.flush();
	}

	/**
	 * 先清除WebView里的会话Cookie，再写入保存的Cookie
	 */
	public static void synCookies2(Context context, String url) {
		// Cookies without an expiry are removed before the saved pairs are added again, and those
		// pairs carry no attributes, so they are session cookies as well.
		CookieManager.getInstance().removeSessionCookies(null);
		synCookies(context, url);
	}

	/**
	 * 分享：把标题、内容和链接交给系统的分享选择框
	 *
	 * @param platform 指定平台，null为由用户选择
	 * @param silent 是否直接分享
	 * @param shortUrl 短链接，为空时用长链接
	 * @param logo 分享图片地址
	 */
	public static void OnkeyShare(Context context, String platform, boolean silent, String title, String text,
			String longUrl, String shortUrl, String logo, boolean parseHtml) {
		// An empty or null shortUrl falls back to longUrl. The shared text joins text and url with
		// a newline, so "Hi" and "u" give "Hi\nu", a single non-empty part is used as is, and two
		// empty parts give "".
		String url = (shortUrl == null || shortUrl.length() == 0) ? longUrl : shortUrl;
		StringBuilder content = new StringBuilder();
		if (text != null && text.length() > 0) {
			content.append(text);
		}
		if (url != null && url.length() > 0) {
			if (content.length() > 0) {
				content.append("\n");
			}
			content.append(url);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, content.toString());
		Intent chooser = Intent.createChooser(intent, "分享到");
		// Starting an activity from a context that is not an Activity, such as the application,
		// needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void addActivity(Activity activity) {
		// Registering the same instance twice adds it only once, so finish is not called twice for
		// it.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 关闭addActivity登记的全部Activity
	 */
	public static void finishAcitities() {
		// Activities that are already finishing are skipped.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list drops the references that would otherwise keep finished activities in
		// memory.
		activities.clear();
	}

	public static boolean isNumeric(String str) {
		// An empty string returns true, because "[0-9]*" matches zero digits. A null argument
		// throws from matcher.
		return Pattern.compile("[0-9]+.?[0-9]*").matcher(str).matches() || Pattern.compile("[0-9]*").matcher(str).matches();
	}

	/**
	 * @return 客户端来源标识（fromMode），安卓为"a"
	 */
	public static String getJsonData() {
		return "a";
	}

	/**
	 * 产品被过滤时的去向：提示用户到管家查看
	 */
	public static void toJpGj(Context context) {
		showMsg(context, "请到管家查看该产品");
	}
}

/*
 * Adds the two common request parameters to a map, and creates the map first when the caller
 * passes null.
 */
package com.fentelor.lc.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 为请求参数加上公共参数：客户端来源和版本
 */
public class MapData {

	public Map<String, String> addData(Map<String, String> map, Context context) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		// put overwrites any fromMode or version the caller already set, so these values always
		// win.
		map.put("fromMode", MyConfig.getJsonData());
		map.put("version", getVersionName(context));
		return map;
	}

	private String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// The version is "" when the package lookup fails or the package has no version name.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

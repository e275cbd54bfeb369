// Stand-in for ChinaPay's plugin Utils (a bank service that can't be had here): keeps the
// package name the app hands to the plugin.
package com.chinapay.authplugin.util;

public class Utils {
	private static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}

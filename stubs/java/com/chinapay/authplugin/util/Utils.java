// Stand-in for ChinaPay's plugin Utils (a bank service that can't be had here): the stand-in
// plugin screen needs no package name, so setPackageName keeps none.
package com.chinapay.authplugin.util;

public class Utils {

	public static void setPackageName(String name) {
	}
}

// Stand-in for ShareSDK (a sharing service that can't be had here): initSDK only records that it
// was called.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}

}

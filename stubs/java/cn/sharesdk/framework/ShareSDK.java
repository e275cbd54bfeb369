// Stand-in for ShareSDK (a sharing service that can't be had here): initSDK has nothing to set up,
// since the app's sharing goes through Android's share chooser (MyConfig.OnkeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}

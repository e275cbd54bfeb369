/*
 * Posts a status-bar notification for an incoming message that opens UdeskChatActivity when
 * tapped, reached through one lazily created shared instance.
 */
package com.fentelor.lc.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;

import com.velratro.R;

public class NotificationUtils {
    private static NotificationUtils instance = null;

	private NotificationUtils() {
	}

	/**
	 * Creates the instance on first call and returns that same object on every later call.
	 */
	public static NotificationUtils getInstance() {
		if (instance == null)
			instance = new NotificationUtils();
		return instance;
	}
    
	@SuppressWarnings("deprecation")
	public void notifyMsg(Context context,String msg)
	{
	    int icon = R.drawable.ic_launcher;
	    CharSequence tickerText = "你有一条新消息！";
	    long when = System.currentTimeMillis();
	    // Uses the deprecated three-argument constructor, so title and text are put into extras
	    // below.
	    Notification notification = new Notification(icon, tickerText, when);
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    notification.defaults |= Notification.DEFAULT_VIBRATE;		 	    
	    notification.defaults |= Notification.DEFAULT_LIGHTS;	    
	    notification.defaults |= Notification.DEFAULT_SOUND;
	    Intent notificationIntent = new Intent(context, UdeskChatActivity.class);
	    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, updating
	    // it in place; FLAG_IMMUTABLE stops others from altering it.
	    notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
	            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    notification.extras.putCharSequence(Notification.EXTRA_TITLE, tickerText);
	    notification.extras.putCharSequence(Notification.EXTRA_TEXT, msg);
	    
	    //其中的1是通知id
	    final String notify_serivice = Context.NOTIFICATION_SERVICE;
	    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(notify_serivice);
	    // Because the id never changes, each new message replaces the notification already shown.
	    mNotificationManager.notify(1, notification);
	}
}

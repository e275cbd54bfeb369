/*
 * Robolectric tests that send JPush broadcast intents to the application and check what follows:
 * which screen is started and with which extras, which notification is posted, and what is logged.
 * Each test goes through push, which builds the intent and then drains the main looper so the
 * receiver has run before the test reads the started activities, the notification manager or
 * ShadowLog.
 */
package com.fentelor.lc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentelor.lc.activity.UserInfo_Message_Activity;
import com.fentelor.lc.activity.WebViewActivity;

import cn.udesk.activity.UdeskChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** JPush broadcasts reach the receiver through its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceverTest {

	/**
	 * Every broadcast is sent from this application, and started activities and notifications are
	 * read from its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Extras come as alternating key and value, so ("a", "1", "b", "2") puts a=1 and b=2. An odd
	 * count fails with ArrayIndexOutOfBoundsException on the last key.
	 */
	private void push(String action, String... extras) {
		Intent intent = new Intent(action);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		// Broadcast delivery is queued on the main looper, so without this idle the receiver would
		// not yet have run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Each call removes the start it returns, so a second call sees the next one, or null when
	 * nothing was started.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void openedNotificationWithUrlOpensTheWebPageTitledWithTheAlert() {
		// A url field in the EXTRA JSON selects the web page, and the ALERT text becomes its
		// title.
		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA",
				"{\"url\":\"https://app.example/pages/news.html\"}", "cn.jpush.android.ALERT", "新标上线");
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://app.example/pages/news.html", web.getStringExtra("url"));
		assertEquals("新标上线", web.getStringExtra("title"));
		assertTrue(web.getBooleanExtra("hasTitle", false));
		assertTrue(web.getBooleanExtra("isFromRules", false));
		// The test requires NEW_TASK, because the start comes from a receiver rather than from an
		// activity.
		assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void openedNotificationWithoutUrlOpensTheMessages() {
		// JSON without a url and an empty EXTRA must both lead to the message list.
		for (String extra : new String[] { "{\"id\":\"7\"}", "" }) {
			push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", extra,
					"cn.jpush.android.ALERT", "您有新消息");
			Intent messages = nextStarted();
			assertEquals(UserInfo_Message_Activity.class.getName(), messages.getComponent().getClassName());
			assertTrue(messages.getBooleanExtra("push", false));
		}
		// The same holds when the EXTRA key is missing entirely.
		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.ALERT", "您有新消息");
		assertEquals(UserInfo_Message_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void customMessagePostsANotificationThatOpensTheChat() throws Exception {
		push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "您的投资已到账");
		// The custom message must be posted under notification id 1.
		Notification notification = shadowOf(notifications()).getNotification(1);
		assertEquals("您的投资已到账", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
				notification.defaults);
		// Firing the content PendingIntent records its start, so it can be read like a direct
		// start.
		notification.contentIntent.send();
		assertEquals(UdeskChatActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void otherActionsOnlyLog() {
		push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-1");
		// This intent is sent by hand because push only takes string extras and NOTIFICATION_ID is
		// an int.
		Intent received = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		received.putExtra("cn.jpush.android.NOTIFICATION_ID", 5);
		app.sendBroadcast(received);
		push("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK", "cn.jpush.android.EXTRA", "");
		Intent connection = new Intent("cn.jpush.android.intent.CONNECTION");
		connection.putExtra("cn.jpush.android.CONNECTION_CHANGE", true);
		app.sendBroadcast(connection);
		// A single idle drains both hand-sent broadcasts, which are still queued.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(nextStarted());
		assertEquals(0, shadowOf(notifications()).size());
		StringBuilder log = new StringBuilder();
		// Only the JPush tag is read, and every action must appear there in its onReceive line.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
			log.append(item.msg).append('\n');
		}
		for (String action : new String[] { "REGISTRATION", "NOTIFICATION_RECEIVED", "ACTION_RICHPUSH_CALLBACK",
				"CONNECTION" }) {
			assertTrue(action, log.indexOf("onReceive - cn.jpush.android.intent." + action) >= 0);
		}
	}
}

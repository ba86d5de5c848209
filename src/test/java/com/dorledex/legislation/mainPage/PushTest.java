/*
 * Exercises the app's push receiver by broadcasting the intents the push service sends and then
 * inspecting what NotificationManager holds. News messages (message_type 20001) are posted under
 * their numeric news id, and their type and style fields pick the layout and the screen a tap
 * opens. A ride dispatch (10001) arriving while the launcher is on top is posted under id 0 and
 * taps back into SplashActivity. The receiver honours the push_info switch for notices, and a bind
 * reply ends up in HomeRoutes.binds keyed by channel id.
 */
package com.dorledex.legislation.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.util.Constant;

import standin.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A pass-through message as the Baidu push service broadcasts it. */
	private void pushNews(String newsId, int newsType, int style, String title) {
		Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		// Ids, type and style go in as quoted strings inside custom_content; the title is spliced
		// in raw, so a quote in it would break the JSON.
		intent.putExtra("message_string", "{\"message_string\":\"" + title + "\",\"message_type\":\"20001\","
				+ "\"custom_content\":{\"news_id\":\"" + newsId + "\",\"news_type\":\"" + newsType + "\",\"style\":\"" + style + "\"}}");
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery under Robolectric; idling the main looper runs the
		// receiver before the caller looks for notifications.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newsMessagesNotifyAndATapOpensTheRichPageOrTheArticle() {
		pushNews("9001", 0, 1, "宪法宣传周");
		// The notification id equals the news id, so 9001 finds it; type 0 with style 1 gives the
		// white layout and a rich-page tap target.
		Notification rich = shadowOf(notifications).getNotification(9001);
		assertEquals(R.layout.bpush_identity_white_layout, rich.contentView.getLayoutId());
		Intent tap = shadowOf(rich.contentIntent).getSavedIntent();
		assertEquals(RichPushDetailActivity.class.getName(), tap.getComponent().getClassName());
		RichPushDetailActivity page = Robolectric.buildActivity(RichPushDetailActivity.class, tap).setup().get();
		assertEquals("富媒体消息", ((TextView) page.findViewById(R.id.common_title_text)).getText().toString());
		assertEquals("http://server.example/mcenter/push/view?id=9001",
				shadowOf((WebView) page.findViewById(R.id.common_web_view)).getLastLoadedUrl());

		pushNews("201", 1, 3, "本市启动“法律进社区”系列活动");
		Notification news = shadowOf(notifications).getNotification(201);
		assertEquals(R.layout.bpush_identity_blue_layout, news.contentView.getLayoutId());
		tap = shadowOf(news.contentIntent).getSavedIntent();
		assertEquals(NewsContentActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("201", tap.getStringExtra("newsId"));
		assertEquals("本市启动“法律进社区”系列活动", tap.getStringExtra("newsTitle"));
		// Opening the article from the notification's saved intent must not finish at once, so the
		// newsId and newsTitle extras are enough for it.
		assertFalse(Robolectric.buildActivity(NewsContentActivity.class, tap).setup().get().isFinishing());
	}

	@Test
	public void aRideDispatchWhileTheAppIsInTheBackgroundNotifiesAndATapReturnsToTheApp() {
		// With a task list holding only the launcher as top activity, the app appears to be in the
		// background when the dispatch arrives.
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
		Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		intent.putExtra("message_string", "{\"message_string\":\"派单\",\"message_type\":\"10001\",\"custom_content\":"
				+ "{\"driver_name\":\"王师傅\",\"driver_mobile\":\"13900000000\",\"taxi_card\":\"苏A12345\",\"taxi_type\":\"1\"}}");
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();

		// Ride notices are looked up under id 0, not under any news id.
		Notification ride = shadowOf(notifications).getNotification(0);
		assertEquals(R.layout.noti_layout, ride.contentView.getLayoutId());
		Intent tap = shadowOf(ride.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void noNewsNoticeWhenTheUserTurnedNoticesOff() {
		// commit() writes synchronously, so the receiver already reads false when the broadcast is
		// handled.
		app.getSharedPreferences("push_info", Context.MODE_PRIVATE).edit()
				.putBoolean("SETTINGS_NOTIFICATION_ENABLED", false).commit();
		pushNews("9001", 0, 1, "宪法宣传周");
		assertNull(shadowOf(notifications).getNotification(9001));
	}

	@Test
	public void bindReplyPostsTheDeviceIdsWithTheUser() {
		StandIn.loginSeedUser();
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		// content arrives as raw JSON bytes; its channel_id, c-42, becomes the key that the bind
		// is recorded under.
		intent.putExtra("content", "{\"response_params\":{\"appid\":\"6601\",\"channel_id\":\"c-42\",\"user_id\":\"u-7\"}}".getBytes());
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();

		// The bind record appears asynchronously, so the test polls for it.
		StandIn.waitFor(() -> HomeRoutes.binds.containsKey("c-42"));
		Map<String, String> bind = HomeRoutes.binds.get("c-42");
		assertEquals("u-7", bind.get("user_id"));
		assertEquals("1001", bind.get("uid"));
		// uid, platform, device and version are added by the app next to the ids from the reply;
		// uid 1001 comes from the seeded login.
		assertEquals("2", bind.get("platform"));
		assertEquals(Build.BRAND, bind.get("device"));
		assertEquals(Constant.appVersion, bind.get("dorledex_version"));
	}
}

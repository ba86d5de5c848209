/*
 * Covers the launch path from the package's launcher intent through SplashActivity to
 * MainPageActivity. launch builds the splash from that intent, and nextScreen moves the
 * main-looper clock forward in 100 ms steps while polling until the splash starts its next
 * activity. One test shows a saved login copied into Constant and the carousel and channel lists
 * saved in preferences. The other removes the network and aims the HTTP proxy port at a closed
 * port, then checks that the no-network dialog can be dismissed and that home still opens.
 */
package com.dorledex.legislation.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.widget.GridView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dorledex.legislation.R;
import com.dorledex.legislation.StandIn;
import com.dorledex.legislation.news.ChannelCache;
import com.dorledex.legislation.news.model.ChannelImpl;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.StaticMethod;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	private SplashActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	/** The splash waits on timers: the clock runs along with the background work. */
	private static Intent nextScreen(android.app.Activity activity) {
		// A one-element array lets the lambda pass the found intent out, since captured locals
		// must be effectively final.
		Intent[] next = new Intent[1];
		StandIn.waitFor(() -> {
			// Each poll advances the paused main-looper clock by 100 ms so delayed tasks fire;
			// without it the splash timers would never run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	@Test
	public void startFillsConstantFromTheSavedLoginStoresTheCarouselAndOpensHome() throws Exception {
		// Seeded before launch, because the splash copies these keys into Constant as it starts;
		// commit() makes the write visible at once.
		StaticMethod.getSharedPreferences(app).edit().putInt("userId", 1001).putString("userName", "法治学员")
				.putInt("login_type", 0).putString("userPhoneNum", "13800000001").commit();
		SplashActivity splash = launch();

		Intent next = nextScreen(splash);
		assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(1001, Constant.userId);
		assertEquals("法治学员", Constant.userName);
		assertEquals("13800000001", Constant.userPhoneNum);
		assertEquals("2.0", Constant.appVersion);
		assertEquals(Build.MODEL, Constant.deviceModel);
		SharedPreferences prefs = StaticMethod.getSharedPreferences(app);
		// A missing key would hand the empty default to the JSONObject constructor, which throws
		// and fails the test here.
		assertEquals(4, new JSONObject(prefs.getString("mainpage_live", "")).getJSONArray("list").length());
		// The channel lists are saved later than the carousel, so they are polled for before
		// ChannelCache reads them back.
		StandIn.waitFor(() -> prefs.contains("CHANNEL_LIST") && prefs.contains("video_channel_list"));
		List<ChannelImpl> channels = new ChannelCache(app).queryAll();
		assertEquals(3, channels.size());
		assertEquals("国内热讯", channels.get(0).getTitle());
		assertEquals("法治视频", new JSONObject(prefs.getString("video_channel_list", "")).getJSONArray("list")
				.getJSONObject(0).getString("title"));
	}

	@Test
	public void withoutNetworkKeepOnOpensAHomePageThatSurvivesTheFailedRequests() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Port 0 binds any free port, and closing it at once leaves a port nothing listens on, so
		// HTTP sent through a proxy there is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		SplashActivity splash = launch();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sztv_no_network), shadowOf(dialog).getMessage().toString());
		// The negative button goes on without network instead of leaving the app.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		Intent next = nextScreen(splash);
		assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
		MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
		// The failed request shows up only as a toast, and the grid stays empty.
		StandIn.waitFor(() -> "请求数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((GridView) home.findViewById(R.id.inland_gridview)).getCount());
	}
}

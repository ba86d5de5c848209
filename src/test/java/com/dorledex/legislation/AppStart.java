/*
 * Walks through the app's startup screen by screen under Robolectric. It resets the server and
 * login state through StandIn.start() and grants the app's requested permissions. It then builds
 * each activity that the launch intent and each later start request name, saving a PNG of each
 * one, until MainPageActivity has loaded its news grid and carousel. The paused main looper
 * advances in 50 ms steps with a real sleep after each one, so background threads can answer while
 * simulated time moves.
 */
package com.dorledex.legislation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.dorledex.legislation.mainPage.MainPageActivity;

/**
 * Starts the app as a user would: the stand-in server in-process, the launcher activity
 * (SplashActivity) under Robolectric, its looper run until MainPageActivity shows. A PNG of each
 * screen reached is saved under target/start/. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// Must come before any activity is built, so the app sees seeded server data and nobody
		// logged in.
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// 安装时授予清单中的权限（targetSdk 22）
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

		// The manifest's launcher activity starts the walk.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		int screen = 0;
		while (true) {
			// Loads the class the intent names by reflection; asSubclass fails at once if it is
			// not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume and makes it visible,
			// with the intent's extras available.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			if (activity instanceof MainPageActivity) {
				// 首页：等新闻格子和轮播图都到了
				runUntil(() -> ((GridView) activity.findViewById(R.id.local_gridview)).getCount() > 0
						&& ((ViewGroup) activity.findViewById(R.id.main_page_group)).getChildCount() > 0);
				// One more second of looper time lets work posted after the data arrived finish
				// before the capture.
				run(Duration.ofSeconds(1));
				save(activity, ++screen);
				// The walk ends at the home screen.
				return;
			}
			save(activity, ++screen);
			// The next screen is whatever the current activity asked to start; Robolectric records
			// the request and does not start it.
			intent = runUntilNextScreen(activity);
		}
	}

	private static Intent runUntilNextScreen(Activity activity) {
		// A one-element array lets the lambda hand back the intent it found.
		Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper (its clock too) and the background work until the condition holds. */
	private static void runUntil(BooleanSupplier condition) {
		// The 30 s deadline is wall-clock time, separate from the looper's simulated clock.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not get there in 30 s");
			}
			run(Duration.ofMillis(50));
		}
	}

	private static void run(Duration duration) {
		// Duration.ofSeconds(1) gives 20 steps of 50 ms.
		for (long t = 0; t < duration.toMillis(); t += 50) {
			// idleFor moves the paused looper's clock forward and runs every task that falls due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// A real sleep gives background threads time to finish their requests.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag rather than swallowing it.
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void save(Activity activity, int screen) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the decor view, whose size follows the screen qualifier in @Config.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode makes draw() produce real pixels.
		decor.draw(new Canvas(bitmap));
		// A name like "1-SplashActivity.png" makes the files sort in the order the screens were
		// reached.
		File file = new File("target/start", screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		// try-with-resources closes the file even when compress fails.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + file);
	}
}

package com.dorledex.legislation;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import com.dorledex.legislation.util.Constant;

import standin.StandInServer;
import standin.Store;

/** Test helper: the stand-in server in-process behind the http proxy setting, and waiting for jobs. */
public final class StandIn {
	private static int port;

	private StandIn() {
	}

	/** Starts the stand-in once, back to its seed data, and nobody logged in. */
	public static void start() throws Exception {
		if (port == 0) {
			port = StandInServer.start(0);
		}
		StandInServer.useAsProxy(port);
		Store.reset();
		Constant.userId = 0;
		Constant.userName = "";
		Constant.loginType = -1;
		Constant.credit = "0";
		Constant.userInfo = null;
	}

	/** Logs in as the seed user 1001 the way LoginActivity leaves it. */
	public static void loginSeedUser() {
		Constant.userId = 1001;
		Constant.userName = "法治学员";
		Constant.loginType = 0;
	}

	/** Runs the main looper until the condition holds (background work included), or fails. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting");
	}
}

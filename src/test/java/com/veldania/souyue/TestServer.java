/*
 * Shared helpers for the integration tests: one Backend per JVM, a loop that runs the main looper
 * until a condition holds, and shortcuts that create a signed-in user, subscribe a user and catch
 * the next started activity. backend() must run before any helper that talks to the server,
 * because it sets the "souyue.server" property to the server's URL. Every helper blocks through
 * waitFor, since replies are delivered on the main looper.
 */
package com.veldania.souyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.veldania.souyue.module.User;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import app.net.api.ApiRequest;
import app.net.api.RequestListener;
import app.net.api.SubscribeRequester;
import backend.Backend;

/**
 * Test helper: the backend stand-in on loopback at the app's "souyue.server" setting (the build
 * reserves its port; without the setting a free port is taken and the setting pointed at it), and
 * waiting for replies that arrive on the main looper.
 */
public final class TestServer {
	/**
	 * Created on first use and kept for the rest of the JVM; only the synchronized backend()
	 * writes it.
	 */
	private static Backend backend;

	public static synchronized Backend backend() {
		if (backend == null) {
			String server = System.getProperty("souyue.server");
			try {
				backend = Backend.start(server == null ? 0 : Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// The property is rewritten with the server's real URL, so a port chosen from 0
			// becomes known to the app and to later callers.
			System.setProperty("souyue.server", backend.url());
		}
		return backend;
	}

	/** Runs the main looper until the condition holds or ten seconds pass. */
	public static void waitFor(BooleanSupplier condition) {
		// The ten-second deadline uses the wall clock, not Robolectric's looper clock.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each pass idles the main looper so posted replies run and can change the condition;
			// the 5 ms sleep gives other threads time to deliver.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs anything posted after the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a signed-in user as the app keeps it, signed up at the stand-in. */
	public static User signIn(long userId, String userName) {
		User user = new User();
		// The token has the form "token-<id>", e.g. "token-4701"; tests pass it to the API
		// clients, and the same token is registered with the backend below.
		user.userId_$eq(userId);
		user.userName_$eq(userName);
		user.name_$eq(userName);
		user.token_$eq("token-" + userId);
		user.userType_$eq("1");
		// The user is saved in the app first and then signed up on the backend with the same id,
		// name and token, so both sides agree.
		app.storage.UserManager.saveUser(user);
		backend().signUp(userId, userName, user.token());
		return user;
	}

	public static Intent nextStarted(Activity activity) {
		// Each call removes and returns the next started intent, or null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the activity starts another one and returns its intent. */
	public static Intent awaitStarted(Activity activity) {
		Intent[] started = new Intent[1];
		// The assignment keeps the intent that ended the wait, because a second nextStarted call
		// would return the one after it.
		waitFor(() -> (started[0] = nextStarted(activity)) != null);
		return started[0];
	}

	/** Subscribes the user to the backend's item (category, srpId) through the app's requester. */
	public static void subscribe(long userId, String category, String srpId) {
		boolean[] answered = new boolean[1];
		// The failure callback also ends the wait, so a refused subscribe returns without an
		// error.
		new SubscribeRequester(MainApplication.getInstance()).subscribe(3, String.valueOf(userId), "", srpId, "add",
				category, "0", "", new RequestListener() {
					public void onRequestStart(ApiRequest request) {
					}

					public void onRequestSuccess(ApiRequest request) {
						answered[0] = true;
					}

					public void onRequestFailed(ApiRequest request) {
						answered[0] = true;
					}
				});
		waitFor(() -> answered[0]);
	}
}

/*
 * Drives the app's API clients against the local Backend that TestServer starts, waiting on the
 * main looper for each reply. call turns a listener-based request into a blocking step, and values
 * pulls one field from each element of a JSON array reply. The sticker and guide test checks list,
 * detail, image and recommendation replies, some after a subscription made just before. The
 * interest test subscribes to an interest, leaves it and checks the backend's stored state.
 */
package app.net.api;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.subscribe;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonElement;
import com.veldania.souyue.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RequestClientsTest {

	@Before
	public void startBackend() {
		// backend() starts the server once per JVM and sets the "souyue.server" property to its
		// URL, so it must run before any client is created.
		backend();
	}

	/** Sends the request and waits for its end. */
	static ApiRequest call(Consumer<RequestListener> send) {
		// Success and failure both store the request, so a failed call returns instead of timing
		// out; the caller then finds out from the response contents.
		ApiRequest[] done = new ApiRequest[1];
		send.accept(new RequestListener() {
			public void onRequestStart(ApiRequest request) {
			}

			public void onRequestSuccess(ApiRequest request) {
				done[0] = request;
			}

			public void onRequestFailed(ApiRequest request) {
				done[0] = request;
			}
		});
		// waitFor throws AssertionError after ten seconds if neither callback fires.
		waitFor(() -> done[0] != null);
		return done[0];
	}

	/** The values of the key in the reply's list. */
	static List<String> values(ApiRequest request, String key) {
		List<String> values = new ArrayList<String>();
		// The body must be a JSON array of objects that each hold the key; anything else makes
		// Gson throw and fails the test.
		for (JsonElement item : request.getResponse().getBody().getAsJsonArray()) {
			values.add(item.getAsJsonObject().get(key).getAsString());
		}
		return values;
	}

	@Test
	public void stickersAndGuidePagesComeFromTheServer() {
		String token = signIn(4701, "newcomer").token();
		Context context = MainApplication.getInstance();
		ExpressionApiClient stickers = new ExpressionApiClient(context);
		ApiRequest list = call(l -> stickers.requestExpressionList(5, token, 1, 1, l));
		assertEquals(1, list.getRequestId());
		assertEquals(Arrays.asList("Animals"), values(list, "name"));
		ApiRequest detail = call(l -> stickers.requestExpressionDetail(6, token, "1", "p2", l));
		assertEquals(3, detail.getResponse().getJson().getAsJsonArray("emojis").size());

		GuideApiClient guide = new GuideApiClient(context);
		assertEquals("/guide/479x852.png", call(l -> guide.requestGuideImage(0, token, "", l)).getResponse().getJson().get("url").getAsString());
		// User 4701 is subscribed to "srp-food" before the two guide requests, so their replies
		// are checked with that subscription in place.
		subscribe(4701, "srp", "srp-food");
		assertEquals(Arrays.asList("Travel", "Daily picks"), values(call(l -> guide.requestGuideRecommend(7, token, l)), "keyword"));
		assertEquals(Arrays.asList("Food"), values(call(l -> guide.requestFirstLoginSubscribe(0, token, l)), "keyword"));
	}

	@Test
	public void interestsAreListedSubscribedAndLeft() {
		String token = signIn(4702, "hobbyist").token();
		InterestService interests = new InterestService(MainApplication.getInstance());
		assertEquals(Arrays.asList("1"), values(call(l -> interests.loadGroupList(0, l)), "id"));
		ApiRequest group = call(l -> interests.loadGroupInterest(0, token, "1", l));
		assertEquals(4, group.getRequestId());
		assertEquals(Arrays.asList("Photography", "Reading"), values(group, "keyword"));
		// The reply is not checked here; the listing below shows the effect, with the first
		// interest now marked subscribed and the second not.
		call(l -> interests.subscribeInterests(0, token, "1", "21", "imei", l));
		assertEquals(Arrays.asList("true", "false"), values(call(l -> interests.loadGroupInterest(0, token, "1", l)), "subscribed"));
		assertEquals(200, call(l -> interests.exitInterests(0, token, "1", "21", "imei", l)).getResponse().getJson().get("result").getAsInt());
		// After leaving, the backend keeps no "interest" subscription for user 4702.
		assertEquals(Collections.emptyList(), backend().subscribed(4702, "interest"));
	}
}

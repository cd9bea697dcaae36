/*
 * Robolectric tests that call the EntApi endpoints and check their replies, plus the models, reply
 * and parsed helpers that the adapter tests import to make calls and wait for the result. Each
 * helper hands the call a listener or handler that records the result in a captured list or array,
 * then blocks in waitFor until that record is set. parsed wraps a models listener in a
 * JsonResponseHandler, so a raw reply reaches the test already parsed into typed models.
 */
package ent.api;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.News;
import com.veldania.souyue.ent.model.PastEvent;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.module.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import http.JsonResponseHandler;
import http.ResponseHandler;
import http.ResultListener;

@RunWith(RobolectricTestRunner.class)
public class EntApiTest {

	/**
	 * Runs before every test, so the EntApi calls below are made after TestServer.backend().
	 */
	@Before
	public void startBackend() {
		backend();
	}

	/** Makes the call and waits for the models it hands to the listener. */
	public static <T> List<T> models(Consumer<ResultListener<T>> call) {
		// got collects both single and list results. done flips on the first success of either
		// kind, so a single model comes back as a one-element list.
		List<T> got = new ArrayList<T>();
		boolean[] done = { false };
		call.accept(new ResultListener<T>() {
			public void onSuccess(T model) {
				got.add(model);
				done[0] = true;
			}

			public void onSuccess(List<T> models) {
				got.addAll(models);
				done[0] = true;
			}

			public void onFailure(Throwable error, String content) {
				// A failure throws AssertionError with the reply content instead of setting done.
				throw new AssertionError("failed: " + content);
			}
		});
		waitFor(() -> done[0]);
		return got;
	}

	/** Makes the call and waits for the reply text, or "failed". */
	public static String reply(Consumer<ResponseHandler> call) {
		// null means no reply yet. A failure stores the literal "failed", which is what
		// offlineEveryCallToastsAndFails expects.
		String[] got = { null };
		call.accept(new ResponseHandler() {
			public void onSuccess(int status, String content) {
				got[0] = content;
			}

			public void onFailure(Throwable error, String content) {
				got[0] = "failed";
			}
		});
		waitFor(() -> got[0] != null);
		return got[0];
	}

	/** Parses the reply of a plain call into models, as the screens do. */
	public static <T> List<T> parsed(Class<T> type, Consumer<ResponseHandler> call) {
		// The JsonResponseHandler is built with type so it parses the reply. Its two onSuccess
		// overloads forward the parsed model or list to the listener that models waits on.
		return models(listener -> call.accept(new JsonResponseHandler<T>(type) {
			public void onSuccess(T model) {
				listener.onSuccess(model);
			}

			public void onSuccess(List<T> models) {
				listener.onSuccess(models);
			}
		}));
	}

	@Test
	public void eachCallReachesTheStandInAndHandsItsReplyToTheHandler() {
		// getEntInfo takes no mall id. It is called after showEnterprise for 501, and its reply
		// names that shop.
		EntNavigator.showEnterprise(Robolectric.buildActivity(Activity.class).setup().get(), "Lotus Tea House", 501, false);
		assertTrue(reply(EntApi::getEntInfo).contains("\"name\":\"Lotus Tea House\""));

		// A card added for user 4201 and mall 501 comes back with that mall id and the shop's name
		// as its srp word. Listing page 1 for the same user returns the same card number.
		Card card = models((ResultListener<Card> l) -> EntApi.addCard(4201, 501, l)).get(0);
		assertEquals(501, card.getMall_id());
		assertEquals("Lotus Tea House", card.getSrp_word());
		assertEquals(card.getCard_sn(), models((ResultListener<Card> l) -> EntApi.listCards(4201, 1, l)).get(0).getCard_sn());

		assertEquals("Spring tea is in", models((ResultListener<News> l) -> EntApi.getNews(9001, l)).get(0).getNews_title());
		PastEvent event = models((ResultListener<PastEvent> l) -> EntApi.listPastEvents(1, l)).get(0);
		assertEquals("Tea tasting", event.getTitle());
		// The event's audit time is compared in epoch milliseconds. User 4201 has push 8001, while
		// 4202 has none.
		assertEquals(1714730400000L, event.getAudit_time().getTime());
		assertEquals(8001, models((ResultListener<PastEvent> l) -> EntApi.listUserPushes(4201, 1, l)).get(0).getPush_id());
		assertTrue(models((ResultListener<PastEvent> l) -> EntApi.listUserPushes(4202, 1, l)).isEmpty());

		// These replies are checked as raw text. Hotel comes with show 0, the areas come as an
		// exact array, and getGoodsByIds with 7001 and 9999 still includes user 7001.
		assertTrue(reply(h -> EntApi.listShopCategories("beijing", h)).contains("{\"id\":71,\"name\":\"Hotel\",\"show\":0}"));
		assertEquals("[{\"name\":\"Chaoyang\"},{\"name\":\"Haidian\"}]", reply(h -> EntApi.listAreas("beijing", h)));
		assertTrue(reply(h -> EntApi.listDianping("beijing", 501, 2, 1, 0, h)).contains("Slow service"));
		assertTrue(reply(h -> EntApi.getShopInfo("beijing", 502, h)).contains("Noodle Corner"));
		assertTrue(reply(h -> EntApi.getGoodsByIds("7001,9999", h)).contains("\"userName\":\"Ann\""));

		User user = new User();
		user.userId_$eq(4201);
		user.userName_$eq("buyer");
		// pay is given a JsonResponseHandler of Object whose raw onSuccess forwards to the reply
		// handler, so the reply text can be checked for zsb.upmpPay.
		assertTrue(reply(h -> EntApi.pay(user, 30, 77, 2, new JsonResponseHandler<Object>(Object.class) {
			public void onSuccess(int status, String content) {
				h.onSuccess(status, content);
			}
		})).contains("zsb.upmpPay"));
		// getLotteryInfo reports paid true for 77, the id passed to pay above, and false for 78.
		assertTrue(reply(h -> EntApi.getLotteryInfo(77, h)).contains("\"paid\":true"));
		assertTrue(reply(h -> EntApi.getLotteryInfo(78, h)).contains("\"paid\":false"));
	}

	@Test
	public void offlineEveryCallToastsAndFails() {
		ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network on the shadow, each call goes to onFailure, so reply returns
		// "failed", and a toast reports the missing connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("failed", reply(EntApi::getEntInfo));
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertEquals("failed", reply(h -> EntApi.getGoodsByIds("7001", h)));
	}
}

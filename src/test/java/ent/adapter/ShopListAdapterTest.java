/*
 * Robolectric tests for ShopListAdapter, plus the show, text and screen helpers that the other
 * adapter tests import. shops() gathers the getShopInfo replies for shops 501 and 502. The first
 * test signs in, draws both rows, checks every label and clicks each area of the rows. It then
 * checks the wifi row on a new adapter, drawn after the shadow ConnectivityManager reports a
 * connected wifi network. The second test checks that a row reused for a shop without a category
 * shows no logo.
 */
package ent.adapter;

import static com.veldania.souyue.TestServer.awaitStarted;
import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static com.veldania.souyue.TestServer.waitFor;
import static ent.api.EntApiTest.models;
import static ent.api.EntApiTest.parsed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.ent.activity.EntWebActivity;
import com.veldania.souyue.ent.activity.FragmentWrapperActivity;
import com.veldania.souyue.ent.activity.MapActivity;
import com.veldania.souyue.ent.activity.PushMsgDescActivity;
import com.veldania.souyue.ent.activity.SearchShopActivity;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.PushMsg;
import com.veldania.souyue.ent.model.SearchShop;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import ent.api.EntApi;
import http.ResultListener;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopListAdapterTest {

	/**
	 * Runs before every test, so the EntApi calls below are made after TestServer.backend().
	 */
	@Before
	public void startBackend() {
		backend();
	}

	/** Draws the adapter's rows in the list, shown as a screen's content. */
	static <T extends AbsListView> T show(FragmentActivity activity, T list, ListAdapter adapter) {
		// The list is set as content after its adapter, and the main looper is idled so layout
		// runs and getChildAt returns drawn rows. ListView only creates the rows that fit on
		// screen, which is why the tests use a tall screen.
		list.setAdapter(adapter);
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	static String text(View row, int id) {
		// The id must name a TextView in the row; a missing view or another view type makes the
		// test fail with an exception.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static FragmentActivity screen() {
		// A bare FragmentActivity taken through create, start and resume. It hosts the lists and
		// is the activity whose started intents nextStarted reads.
		return Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	/**
	 * Shop 501 comes first and 502 second, so row 0 is the contracted shop and row 1 is the other
	 * one.
	 */
	private static List<SearchShop> shops() {
		List<SearchShop> shops = new ArrayList<SearchShop>();
		shops.addAll(parsed(SearchShop.class, h -> EntApi.getShopInfo("beijing", 501, h)));
		shops.addAll(parsed(SearchShop.class, h -> EntApi.getShopInfo("beijing", 502, h)));
		return shops;
	}

	@Test
	public void drawsShopsAndOpensTheirPages() {
		signIn(4301, "shopper");
		FragmentActivity activity = screen();
		ShopListAdapter adapter = new ShopListAdapter(activity, new ImageFetcher(activity, 200), shops());
		adapter.setCity("beijing");
		ListView list = show(activity, new ListView(activity), adapter);
		View contracted = list.getChildAt(0);
		View other = list.getChildAt(1);

		assertEquals("Lotus Tea House", text(contracted, R.id.ent_name_label));
		// Without wifi, the wifi layout is GONE. Row 0 shows a distance of 1.2km, a score of 6.5,
		// a per-person price, three sub-scores with one decimal (3 is drawn as 3.0), the coupon
		// icon and the promotion title.
		assertEquals(View.GONE, contracted.findViewById(R.id.layout_ent_wifi).getVisibility());
		assertEquals("1.2km", text(contracted, R.id.ent_distance));
		assertEquals("6.5分", text(contracted, R.id.grade_num));
		assertEquals("人均：85元", text(contracted, R.id.evaluation1));
		assertEquals("口味：4.3 房间：3.0 服务：4.0", text(contracted, R.id.evaluation2) + " " + text(contracted, R.id.evaluation3) + " "
				+ text(contracted, R.id.evaluation4));
		assertEquals(View.VISIBLE, contracted.findViewById(R.id.coupon_icon).getVisibility());
		assertEquals("Tea tasting", text(contracted, R.id.etn_promotion));
		assertTrue(((ImageView) contracted.findViewById(R.id.ent_logo)).getDrawable() != null);
		// Row 1 has no distance, so the text is empty, and it has no score, so the placeholder
		// text is shown. Its bad-comment layout is visible and its card layout is GONE.
		assertEquals("", text(other, R.id.ent_distance));
		assertEquals("暂无", text(other, R.id.grade_num));
		assertEquals(View.VISIBLE, other.findViewById(R.id.layout_comment_bad).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.layout_ent_card).getVisibility());

		// Clicking the shop area opens the entinfo page for 501 on row 0, but SearchShopActivity
		// with the serialized shop on row 1. The address opens the map with lng 116.46, and the
		// promotion opens PushMsgDescActivity with a PushMsg and fromPushList set to true.
		contracted.findViewById(R.id.layout_ent).performClick();
		Intent next = nextStarted(activity);
		assertEquals(EntWebActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("/ent/desc/entinfo?id=501"));
		other.findViewById(R.id.layout_ent).performClick();
		next = nextStarted(activity);
		assertEquals(SearchShopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(502, ((SearchShop) next.getSerializableExtra("shop")).getSid());
		contracted.findViewById(R.id.layout_ent_address).performClick();
		assertEquals(116.46, nextStarted(activity).getDoubleExtra("lng", 0), 0);
		contracted.findViewById(R.id.layout_ent_promotion).performClick();
		next = nextStarted(activity);
		assertEquals(PushMsgDescActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromPushList", false) && next.getSerializableExtra("msg") instanceof PushMsg);

		// No card yet: the card offer; with the card: the member card.
		contracted.findViewById(R.id.etn_card).performClick();
		// The dialog is waited for with waitFor rather than read at once.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("10% off for members", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.card_dialog_card));
		// After addCard for user 4301 and mall 501, the same click starts FragmentWrapperActivity
		// with mall_id 501. That intent is read through awaitStarted.
		models((ResultListener<Card> l) -> EntApi.addCard(4301, 501, l));
		contracted.findViewById(R.id.etn_card).performClick();
		next = awaitStarted(activity);
		assertEquals(FragmentWrapperActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(501, next.getLongExtra("mall_id", 0));

		// The shadow reports a connected wifi network, and a new adapter drawn after that shows
		// the wifi layout with the shop's name.
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		contracted = show(activity, new ListView(activity), new ShopListAdapter(activity, new ImageFetcher(activity, 200), shops())).getChildAt(0);
		assertEquals(View.VISIBLE, contracted.findViewById(R.id.layout_ent_wifi).getVisibility());
		assertEquals("Lotus Tea House", text(contracted, R.id.ent_name_wifi));
	}

	@Test
	public void aRowRecycledForAShopWithoutCategoryShowsNoIcon() {
		FragmentActivity activity = screen();
		List<SearchShop> shops = shops();
		// Shop 503 has only a sid and a name. getView(2) reuses row 0's view, which had a logo,
		// and the logo must come back null.
		shops.addAll(CardsAndCouponsTest.<SearchShop>json("[{sid: 503, name: 'Tea stall'}]", SearchShop.class));
		ShopListAdapter adapter = new ShopListAdapter(activity, new ImageFetcher(activity, 200), shops);
		View row = adapter.getView(2, adapter.getView(0, null, null), null);
		assertNull(((ImageView) row.findViewById(R.id.ent_logo)).getDrawable());
	}
}

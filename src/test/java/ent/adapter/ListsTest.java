/*
 * Robolectric tests for the smaller ent list adapters: branches, news cells, past events, more
 * items, categories, shop categories, cities with their side index, and products. Each test fills
 * an adapter from inline JSON or an EntApi reply and lays the rows out through show. It then reads
 * their text or visibility and clicks rows or buttons. Each click is checked against the intent
 * nextStarted returns, or against a callback flag. The city test binds a CityAlphaSideBar to the
 * list and touches it to check which row the list then selects.
 */
package ent.adapter;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static ent.adapter.CardsAndCouponsTest.json;
import static ent.adapter.ShopListAdapterTest.screen;
import static ent.adapter.ShopListAdapterTest.show;
import static ent.adapter.ShopListAdapterTest.text;
import static ent.api.EntApiTest.models;
import static ent.api.EntApiTest.parsed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.ent.activity.MapActivity;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.model.Category;
import com.veldania.souyue.ent.model.City;
import com.veldania.souyue.ent.model.MenDian;
import com.veldania.souyue.ent.model.MoreItem;
import com.veldania.souyue.ent.model.News;
import com.veldania.souyue.ent.model.PastEvent;
import com.veldania.souyue.ent.model.SearchProduct;
import com.veldania.souyue.ent.model.ShopCategory;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.ent.view.CityAlphaSideBar;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import ent.api.EntApi;
import http.ResultListener;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ListsTest {

	/**
	 * Runs before every test, so the EntApi calls below are made after TestServer.backend().
	 */
	@Before
	public void startBackend() {
		backend();
	}

	@Test
	public void branchesNewsEventsAndMoreOpenTheirPages() {
		FragmentActivity activity = screen();
		// The first branch has a phone, an address and a distance of 1.5, which is drawn as 1.5km.
		// Its name appears in the mendian_address view. The second branch has no phone, so its
		// phone button is GONE.
		ListView branches = show(activity, new ListView(activity), new MenDianListAdapter(activity, json(
				"[{mendian_id: 31, name: 'East branch', phone: '010-1234', distance: 1.5, lng: 116.4, lat: 39.9, address: '2 East Road'},"
						+ " {mendian_id: 32, name: 'West branch', distance: -1}]", MenDian.class)));
		View east = branches.getChildAt(0);
		assertEquals("East branch 1.5km", text(east, R.id.mendian_address) + " " + text(east, R.id.mendian_distance));
		assertEquals(View.GONE, branches.getChildAt(1).findViewById(R.id.mendian_phone).getVisibility());
		// The phone button starts a tel: URI of the number. The map button opens MapActivity with
		// the address. The image opens a page whose url ends with the branch id 31.
		east.findViewById(R.id.mendian_phone).performClick();
		assertEquals("tel:010-1234", nextStarted(activity).getDataString());
		east.findViewById(R.id.mendian_map).performClick();
		Intent map = nextStarted(activity);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("2 East Road", map.getStringExtra("address"));
		east.findViewById(R.id.mendian_image).performClick();
		assertTrue(nextStarted(activity).getStringExtra("url").endsWith("/ent/desc/mendian?id=31"));

		// The intent that showEnterprise starts is read off here, so the nextStarted after the
		// news cell click returns the cell's own intent.
		EntNavigator.showEnterprise(activity, "Lotus Tea House", 501, false);
		nextStarted(activity);
		List<News> news = models((ResultListener<News> l) -> EntApi.getNews(9001, l));
		View cell = show(activity, new GridView(activity), new NewsGridAdapter(activity, new ImageFetcher(activity, 0), news)).getChildAt(0);
		assertEquals("Spring tea is in", text(cell, R.id.news_grid_tv));
		cell.performClick();
		assertTrue(nextStarted(activity).getStringExtra("url").endsWith("/ent/desc/news?id=9001"));

		// The event row shows the title, then the shop name after its label, and a non-empty time.
		// It keeps the event itself in a PastEventHolder tag, which is checked here by push id
		// 8001.
		List<PastEvent> events = models((ResultListener<PastEvent> l) -> EntApi.listPastEvents(1, l));
		View event = show(activity, new ListView(activity), new PastEventAdapter(activity, events)).getChildAt(0);
		assertEquals("Tea tasting 商家:Lotus Tea House", text(event, R.id.tv_msgpush_history_item_title) + " "
				+ text(event, R.id.tv_msgpush_history_item_nick));
		assertFalse(text(event, R.id.tv_msgpush_history_item_time).isEmpty());
		assertEquals(8001, ((PastEventAdapter.PastEventHolder) event.getTag()).event.getPush_id());

		// A one-element array lets the click lambda record the tap, because a lambda can only
		// capture effectively final locals.
		boolean[] tapped = { false };
		View more = show(activity, new ListView(activity), new MoreItemAdapter(activity,
				Arrays.asList(new MoreItem(R.drawable.ent_loop_default, "Branches", R.drawable.ent_image_default, v -> tapped[0] = true))))
				.getChildAt(0);
		assertEquals("Branches", text(more, R.id.more_item_title));
		more.findViewById(R.id.more_item_layout).performClick();
		assertTrue(tapped[0]);
	}

	@Test
	public void newsCellsRecycledForAnUntitledOrMissingNewsShowAndOpenNoOtherNews() {
		FragmentActivity activity = screen();
		// The three items are a titled news, an untitled one and a null. getView(1) reuses cell 0,
		// so the untitled news must clear the old title to an empty string. getView(2) reuses that
		// cell again for the null item, and clicking it starts nothing, so nextStarted returns
		// null.
		NewsGridAdapter grid = new NewsGridAdapter(activity, new ImageFetcher(activity, 0),
				json("[{news_id: 9001, news_title: 'Spring tea is in'}, {news_id: 9002}, null]", News.class));
		View cell = grid.getView(1, grid.getView(0, null, null), null);
		assertEquals("", text(cell, R.id.news_grid_tv));
		grid.getView(2, cell, null).performClick();
		assertNull(nextStarted(activity));
	}

	@Test
	public void categoriesCitiesAndProductsShowTheirRows() {
		FragmentActivity activity = screen();
		// The surrounding spaces of " Food " are trimmed.
		View category = show(activity, new ListView(activity), new CategoryAdapter(activity, json("[{cate_name: ' Food '}]", Category.class)))
				.getChildAt(0);
		assertEquals("Food", text(category, R.id.cate_item_name));

		// The third category, Hotel, comes with show 0 in the listShopCategories reply and is
		// drawn in the disabled text colour, yet its row is still clickable. The enabled Food row
		// gets a left compound drawable.
		List<ShopCategory> shopCategories = parsed(ShopCategory.class, h -> EntApi.listShopCategories("beijing", h));
		ListView categories = show(activity, new ListView(activity), new ShopCategoryAdapter(activity, shopCategories, R.layout.ent_shop_categray_item_1));
		TextView food = categories.getChildAt(0).findViewById(R.id.cate_item_name);
		TextView hotel = categories.getChildAt(2).findViewById(R.id.cate_item_name);
		assertEquals("Hotel", hotel.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.ent_shop_cate_txt), food.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.ent_shop_cate_txt_disable), hotel.getCurrentTextColor());
		assertTrue(categories.getChildAt(2).isClickable());
		Drawable[] icons = food.getCompoundDrawables();
		assertTrue(icons[0] != null);

		// The rows marked index: true are drawn with their city-name layout GONE, and the next row
		// shows the city.
		ListView cities = new ListView(activity);
		cities.setAdapter(new CityAdapter(activity, json("[{index: true, text: 'B'}, {text: 'Beijing'}, {index: true, text: 'S'}, {text: 'Shanghai'}]",
				City.class)));
		// The bar is bound to the list with setListView. Both get a height of 2600 pixels, side by
		// side, and the bar is 40 pixels wide.
		CityAlphaSideBar sideBar = new CityAlphaSideBar(activity, null);
		sideBar.setListView(cities);
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(cities, new LinearLayout.LayoutParams(0, 2600, 1));
		screen.addView(sideBar, new LinearLayout.LayoutParams(40, 2600));
		activity.setContentView(screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, cities.getChildAt(0).findViewById(R.id.city_name_layout).getVisibility());
		assertEquals("Beijing", text(cities.getChildAt(1), R.id.city_name));
		long now = SystemClock.uptimeMillis();
		// The touch lands at x 20, the middle of the bar, and at y 2600 × 18.5 / 26 = 1850. The
		// list then selects position 2, the S index entry.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 2600 * 18.5f / 26, 0));
		assertEquals(2, cities.getSelectedItemPosition());

		// A product row shows gd_name as its title.
		View product = show(activity, new ListView(activity), new ProductListAdapter(activity,
				json("[{gd_name: 'Green tea', img: '/p.png'}]", SearchProduct.class))).getChildAt(0);
		assertEquals("Green tea", text(product, R.id.product_title));
	}
}

/*
 * Tests the plaza list adapters, the share adapter and the quote adapter under Robolectric, and
 * provides the json, screen, show and text helpers that the other adapter tests import. Each case
 * builds beans from lenient JSON, shows them in a list laid out by idling the main looper, and
 * reads the row views. The hot event case also checks the activity that a click starts.
 */
package adapters;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.PlazaShareBean;
import com.veldania.souyue.module.PlazaSubRSS;
import com.veldania.souyue.module.PlazaTucaoBean;
import com.veldania.souyue.module.PlazaUpBean;
import com.veldania.souyue.module.PlazaSelfCreate;
import com.veldania.souyue.module.PlazaSubSRP;
import com.veldania.souyue.module.SearchResultItem;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlazaAdaptersTest {

	@Before
	public void startBackend() {
		backend();
	}

	public static <T> List<T> json(String json, Class<T> type) {
		// getParameterized builds the List<T> type so that Gson creates T objects instead of maps;
		// Gson parses strings leniently, which admits the single-quoted, unquoted-key JSON these
		// tests write.
		return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
	}

	public static FragmentActivity screen() {
		// setup drives the activity through create, start and resume, so views can be attached at
		// once.
		return Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	public static <T extends AbsListView> T show(FragmentActivity activity, T list, ListAdapter adapter) {
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Idling the main looper runs the pending layout pass; without it the list has no children
		// to read.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String image() {
		// Image addresses point at the test backend, so image loads go there.
		return backend().url() + "/upyun/media-bucket/none.png";
	}

	@Test
	public void plazaListsShowTheirRowsAndOpenHotEvents() {
		FragmentActivity activity = screen();
		PlazaHotEventAdapter hot = new PlazaHotEventAdapter(activity);
		// The first item is marked read and has an image; the second is unread and has none, so
		// the two rows differ in text colour and in image visibility.
		hot.setItems(json("[{title: 'Read one', hasRead: true, commentCount: 3, date: '0', image: ['" + image() + "']},"
				+ " {title: 'Fresh', url: 'http://news/1', keyword: 'tea', srpId: 's1'}]", SearchResultItem.class));
		ListView hotList = show(activity, new ListView(activity), hot);
		View read = hotList.getChildAt(0);
		TextView fresh = hotList.getChildAt(1).findViewById(R.id.plaza_hot_event_item_descripe);
		assertEquals("Read one 3", text(read, R.id.plaza_hot_event_item_descripe) + " " + text(read, R.id.plaza_hot_event_item_ping));
		// 0xFF8D8D8D is the read colour and 0xFF282828 the unread one, both fully opaque.
		assertEquals(0xFF8D8D8D, ((TextView) read.findViewById(R.id.plaza_hot_event_item_descripe)).getCurrentTextColor());
		assertEquals(View.VISIBLE, read.findViewById(R.id.plaza_hot_event_item_img).getVisibility());
		assertEquals(View.GONE, hotList.getChildAt(1).findViewById(R.id.plaza_hot_event_item_img).getVisibility());
		assertEquals(0xFF282828, fresh.getCurrentTextColor());
		// Clicking the unread row turns its title to the read grey and starts the detail activity
		// with the item's url and keyword.
		hotList.getChildAt(1).performClick();
		assertEquals(0xFF8D8D8D, fresh.getCurrentTextColor());
		Intent opened = nextStarted(activity);
		assertEquals("com.veldania.souyue.platform.ac.SrpWebviewDetailActivity", opened.getComponent().getClassName());
		assertEquals("http://news/1 tea", opened.getStringExtra("url") + " " + opened.getStringExtra("keyword"));

		PlazaPraiseAdapter praise = new PlazaPraiseAdapter(activity);
		praise.setItems(json("[{title: 'Liked', upCount: 123456, source: 'Daily'}]", PlazaUpBean.class));
		View row = show(activity, new ListView(activity), praise).getChildAt(0);
		// The rank is 1-based, and 123456 ups are shown in units of ten thousand to one decimal:
		// 12.3456 becomes "12.3万".
		assertEquals("1 Liked Daily 12.3万", text(row, R.id.plaza_praise_item_rank) + " " + text(row, R.id.plaza_praise_item_descripe) + " "
				+ text(row, R.id.plaza_praise_item_source_text) + " " + text(row, R.id.plaza_praise_item_praiseCount));
		PlazaTucaoAdapter tucao = new PlazaTucaoAdapter(activity);
		tucao.setItems(json("[{title: 'Argued', commentCount: 40, source: 'Forum', image: ['" + image() + "']}]", PlazaTucaoBean.class));
		row = show(activity, new ListView(activity), tucao).getChildAt(0);
		assertEquals("1 Argued 40", text(row, R.id.plaza_tucao_item_count) + " " + text(row, R.id.plaza_tucao_item_descripe) + " "
				+ text(row, R.id.plaza_tucao_item_tucaocount));
		PlazaSelfCreateAdapter self = new PlazaSelfCreateAdapter(activity);
		// upCount and commentCount arrive as strings and are shown unchanged.
		self.setItems(json("[{userNick: 'amy', date: 'today', title: 'My trip', upCount: '5', commentCount: '2'}]", PlazaSelfCreate.class));
		row = show(activity, new ListView(activity), self).getChildAt(0);
		assertEquals("amy today My trip 5 2", text(row, R.id.plaza_selfcreate_item_title) + " " + text(row, R.id.plaza_selfcreate_item_count)
				+ " " + text(row, R.id.plaza_selfcreate_item_descripe) + " " + text(row, R.id.plaza_selfcreate_item_ding) + " "
				+ text(row, R.id.plaza_selfcreate_item_ping));

		PlazaSubSrpAdapter srps = new PlazaSubSrpAdapter(activity);
		// The count is shown with the adapter's suffix text after the number.
		srps.setItems(json("[{title: 'tea', count: 7}]", PlazaSubSRP.class), false);
		assertEquals("7次订阅", text(show(activity, new ListView(activity), srps).getChildAt(0), R.id.plaza_sub_srp_item_count));
		List<PlazaSubRSS> feeds = json("[{title: 'Tea feed', subscribeId: '12'}, {title: 'Other', subscribeId: '0'}]", PlazaSubRSS.class);
		PlazaSubRssAdapter rss = new PlazaSubRssAdapter(activity);
		// subscribeId "12" shows checked and "0" unchecked; a click writes the check into the same
		// bean objects, so feeds sees the change.
		rss.setItems(feeds, false);
		ListView rssList = show(activity, new ListView(activity), rss);
		CheckBox other = rssList.getChildAt(1).findViewById(R.id.plaza_sub_rss_item_check);
		assertTrue(((CheckBox) rssList.getChildAt(0).findViewById(R.id.plaza_sub_rss_item_check)).isChecked());
		assertFalse(other.isChecked());
		other.performClick();
		assertTrue(feeds.get(1).check);

		PlazaQaAdapter qa = new PlazaQaAdapter(activity);
		qa.setItems(json("[{description: 'How to <b>brew</b>?', answerCount: 4, sameAskCount: 9, date: 'now'}]", SearchResultItem.class));
		row = show(activity, new ListView(activity), qa).getChildAt(0);
		// HTML markup in the description is stripped before display.
		assertEquals("How to brew? 4 9 now", text(row, R.id.tv_item_description) + " " + text(row, R.id.tv_item_answer_count) + " "
				+ text(row, R.id.tv_item_sameask_count) + " " + text(row, R.id.tv_item_date));
	}

	@Test
	public void shareRowsShowTheirTitle() {
		FragmentActivity activity = screen();
		PlazaShareAdapter share = new PlazaShareAdapter(activity);
		// shareCount is shown as the plain number.
		share.setItems(json("[{title: 'Shared', shareCount: 8, source: 'Web'}]", PlazaShareBean.class));
		View row = show(activity, new ListView(activity), share).getChildAt(0);
		assertEquals("Shared 8", text(row, R.id.plaza_share_item_descripe) + " " + text(row, R.id.plaza_share_item_sharecount));
	}

	/**
	 * A row first shown without date and source hides them; when that row is reused for an item
	 * that has them, it must make them visible again.
	 */
	@Test
	public void quoteRowsShowDateAndSourceAgainWhenRecycled() {
		FragmentActivity activity = screen();
		QuoteAdapter quotes = new QuoteAdapter(activity);
		quotes.setItems(json("[{description: 'Less is more'}]", SearchResultItem.class));
		ListView list = show(activity, new ListView(activity), quotes);
		// The date's parent holds the date line, and it is gone because the first item has no
		// date.
		assertEquals(View.GONE, ((View) list.getChildAt(0).findViewById(R.id.item_date).getParent()).getVisibility());
		quotes.setItems(json("[{description: 'Know thyself', date: 'then', source: 'Delphi'}]", SearchResultItem.class));
		// The idle lets the list rebind its existing row to the new item.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.item_date).getParent()).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_source).getVisibility());
		assertEquals("then Delphi", text(row, R.id.item_date) + " " + text(row, R.id.item_source));
	}
}

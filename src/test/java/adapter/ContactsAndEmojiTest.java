/*
 * Tests two adapters under Robolectric, using the helpers of the adapters package: the contact
 * list with its letter sidebar and swipe-to-delete, and the emoji grid shown inside a view pager.
 */
package adapter;

import static adapters.MessagesAndMenusTest.touch;
import static adapters.PlazaAdaptersTest.json;
import static adapters.PlazaAdaptersTest.screen;
import static adapters.PlazaAdaptersTest.show;
import static adapters.PlazaAdaptersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.view.AlphaSideBar;
import com.veldania.souyue.im.view.SwipeListView;
import com.wangluoyingxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import emoji.Emoji;

/**
 * The tall h2000dp screen lets every row be laid out, so getChildAt reaches each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsAndEmojiTest {

	@Test
	public void contactsAreSearchedJumpedToAndDeletedAtTheChatService() {
		FragmentActivity activity = screen();
		SwipeListView list = new SwipeListView(activity);
		// Letters map to row positions: "A" heads row 0 and "Z" heads row 2.
		Map<String, Integer> letters = new HashMap<String, Integer>(Map.of("A", 0, "Z", 2));
		// 80 is the width the swiped row opens to, which is checked after the swipe below.
		ContactListAdapter adapter = new ContactListAdapter(list, activity, letters, 80);
		// The rows that have only a comment_name become letter headers: row 2 shows "Z", and row 0
		// is not enabled.
		adapter.setContacts(json("[{comment_name: 'A'}, {id: 1, chat_id: 11, nick_name: 'Ann', comment_name: ''},"
				+ " {comment_name: 'Z'}, {id: 2, chat_id: 22, nick_name: '张三', comment_name: ''}]", Contact.class));
		show(activity, list, adapter);
		assertEquals("Z 张三", ((TextView) list.getChildAt(2)).getText() + " " + text(list.getChildAt(3), R.id.row_tv_title));
		assertFalse(adapter.isEnabled(0));

		// The Latin keyword must mark only the matching character of the Chinese name, 三, with a
		// colour span.
		adapter.setKeyWord("SAN");
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		Spanned title = (Spanned) ((TextView) list.getChildAt(3).findViewById(R.id.row_tv_title)).getText();
		ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		assertEquals("三", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());

		AlphaSideBar bar = new AlphaSideBar(activity, null);
		bar.setListView(list, adapter);
		bar.layout(0, 0, 20, 260);
		// y 255 is near the bottom of the 260-pixel bar; the list selects row 2, the position the
		// letters map gives to "Z".
		touch(bar, MotionEvent.ACTION_DOWN, 10, 255);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getSelectedItemPosition());

		View row = list.getChildAt(3);
		// A 200-pixel leftward drag on row 3 opens it by exactly the 80 given to the adapter, not
		// by the length of the drag.
		touch(list, MotionEvent.ACTION_DOWN, 300, row.getTop() + 5);
		touch(list, MotionEvent.ACTION_UP, 100, row.getTop() + 5);
		assertEquals(80, row.getScrollX());
		// Deleting sends the contact command with chat_id 22 and the name, takes the list from
		// four rows to two, and closes the row again.
		row.findViewById(R.id.row_btn_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ChatService.getInstance().calls.contains("sendContactCommand 4 22 张三 null null"));
		assertEquals(2, list.getCount());
		assertEquals(0, row.getScrollX());
	}

	/**
	 * The grid has three cells: a named emoji, one with a null name, and one with resource 0 and
	 * an empty name; only the first is pressed.
	 */
	@Test
	public void emojiGridPreviewsOnPressAndPicksOnRelease() {
		FragmentActivity activity = screen();
		List<Emoji> picked = new ArrayList<Emoji>();
		Emoji smile = new Emoji(R.drawable.default_head, "[smile]");
		GridView grid = new GridView(activity);
		grid.setNumColumns(3);
		// Picks go straight into the list through the method reference, so the final assert reads
		// exactly what the adapter delivered.
		grid.setAdapter(new EmojiAdapter(activity, picked::add, Arrays.asList(smile,
				new Emoji(R.drawable.btn_msg_facedelete_selector, null), new Emoji(0, ""))));
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new ViewPagerAdapter(Arrays.<View>asList(grid, new View(activity))));
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		// The grid must be the pager's own child, added by the pager adapter as its first page.
		assertSame(pager, grid.getParent());

		View cell = grid.getChildAt(0).findViewById(R.id.imageview);
		touch(cell, MotionEvent.ACTION_DOWN, 5, 5);
		PopupWindow preview = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(preview.isShowing());
		// The preview shows the name without the brackets of "[smile]".
		assertEquals("smile", ((TextView) preview.getContentView().findViewById(R.id.tv_emoji_pretext)).getText().toString());
		touch(cell, MotionEvent.ACTION_UP, 5, 5);
		assertFalse(preview.isShowing());
		assertEquals(Arrays.asList(smile), picked);
		// Resource 0 leaves the third cell with no image.
		assertSame(null, ((android.widget.ImageView) grid.getChildAt(2).findViewById(R.id.imageview)).getDrawable());
	}
}

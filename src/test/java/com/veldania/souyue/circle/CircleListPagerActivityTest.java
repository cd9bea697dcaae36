/*
 * Tests CircleListPagerActivity, the post list of circle 9401, against posts seeded in the
 * backend: two by user 9400 and twelve by user 9402. view() renders one row fresh through the
 * adapter, so its text can be read without scrolling. broadcast() sends the ACTION_NEW_POST intent
 * with a result type and a post. The test checks row spans and view types, the srp link, loading
 * more through the get_more view, and how new, edited and removed posts change row 2.
 */
package com.veldania.souyue.circle;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.circle.activity.CircleListPagerActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.wangluoyingxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleListPagerActivityTest {

	private static TextView view(ListView list, int position, int id) {
		// Passes null as the convert view, so each call inflates a new row that is never attached
		// to the list.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static void broadcast(int type, long blogId, String title) {
		CircleResponseResultItem item = new CircleResponseResultItem();
		item.setBlog_id(blogId);
		item.setTitle(title);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("ACTION_NEW_POST").putExtra("resultType", type).putExtra("ACTION_KEY_RESPONSEITEM", item));
	}

	@Test
	public void showsThePostRowsAndPagesByTheLastPost() {
		backend().addCircle(9401, "Cooking", 9400, false);
		backend().addPost(9401, 9400, "Rules", 3, true, true);
		backend().addPost(9401, 9400, "Welcome", 0, true, false);
		for (int i = 1; i <= 12; i++) {
			backend().addPost(9401, 9402, "Post " + i, i % 5, false, false);
		}
		CircleListPagerActivity circle = Robolectric.buildActivity(CircleListPagerActivity.class,
				new Intent().putExtra("interest_id", 9401L)).setup().get();
		ListView list = circle.findViewById(R.id.lv_circle_list);
		// The counts here and after get_more are the list's own row counts; the second load brings
		// the total to 15 and hides get_more.
		waitFor(() -> list.getCount() == 11);
		// Row 0 carries one image span in its title, and row 1 has two in its first nine
		// characters.
		Spanned welcome = (Spanned) view(list, 0, R.id.tv_cricle_title).getText();
		assertEquals(1, welcome.getSpans(0, welcome.length(), ImageSpan.class).length);
		assertEquals(2, ((Spanned) view(list, 1, R.id.tv_cricle_title).getText()).getSpans(0, 9, ImageSpan.class).length);
		// Only the first ten rows are checked. Rows 2 onward are the twelve posts, newest first:
		// Post 12 is in row 2 and Post 1 is later in row 13.
		int[] types = { 0, 3, 2, 1, 0, 3, 3, 2, 1, 0 };
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], list.getAdapter().getItemViewType(i));
		}
		assertEquals("Post 12", view(list, 2, R.id.tv_cricle_title).getText().toString());

		TextView srpWord = view(list, 2, R.id.tv_cricle_srp_word);
		assertEquals("Cooking", srpWord.getText().toString());
		// Clicking a row's srp word opens SRPActivity with srpId srp-9401, built from the circle
		// id.
		srpWord.performClick();
		Intent srp = nextStarted(circle);
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("srp-9401", srp.getStringExtra("srpId"));

		circle.findViewById(R.id.get_more).performClick();
		waitFor(() -> list.getCount() == 15);
		assertEquals("Post 1", view(list, 13, R.id.tv_cricle_title).getText().toString());
		assertEquals(View.GONE, circle.findViewById(R.id.get_more).getVisibility());

		// Type 1 with blog 999 puts Fresh at row 2, and type 2 with the same id replaces its
		// title. Type 3 removes it again, so row 2 goes back to Post 12.
		broadcast(1, 999, "Fresh");
		waitFor(() -> "Fresh".equals(view(list, 2, R.id.tv_cricle_title).getText().toString()));
		broadcast(2, 999, "Fresher");
		waitFor(() -> "Fresher".equals(view(list, 2, R.id.tv_cricle_title).getText().toString()));
		broadcast(3, 999, null);
		waitFor(() -> "Post 12".equals(view(list, 2, R.id.tv_cricle_title).getText().toString()));
	}
}

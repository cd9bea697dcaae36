/*
 * Tests CircleVCardActivity, the list of one member's posts in a circle, opened the way the app
 * opens it. openMyPosts() opens the settings screen through CircleManageActivityTest.openPrivate,
 * seeds posts by that member, clicks the my-posts row and builds the requested class from the
 * intent that click started. Its type parameter lets a test pass ResultAtFinish, which keeps the
 * result set at the first finish(). The tests cover paging on scroll, row reuse, detail results,
 * broadcasts and changing the background image.
 */
package com.veldania.souyue.circle;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.circle.activity.CircleManageActivity;
import com.veldania.souyue.circle.activity.CircleVCardActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleVCardActivityTest {

	@Before
	public void startBackend() {
		backend();
	}

	/** The "my posts" screen that circle id's settings open, as that activity. */
	private static <T extends CircleVCardActivity> T openMyPosts(long id, int posts, Class<T> type) {
		CircleManageActivity manage = CircleManageActivityTest.openPrivate(id);
		for (int i = 1; i <= posts; i++) {
			// Posts are added after the settings screen has loaded and before the posts screen is
			// built, so the posts screen fetches all of them.
			backend().addPost(id, id, "Post " + i, i % 4, false, false);
		}
		manage.findViewById(R.id.rl_cricle_my_posts_setting).performClick();
		return Robolectric.buildActivity(type, nextStarted(manage)).setup().get();
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_circle_vcard_item_title)).getText()
				.toString();
	}

	@Test
	public void pagesTheMembersPostsAndKeepsThemUpToDate() {
		CircleVCardActivity card = openMyPosts(9201, 12, CircleVCardActivity.class);
		ListView list = card.findViewById(R.id.lv_circle_vcard_list);
		// Position 1 holds Post 12, and position 12 later holds Post 1, so posts run newest first
		// from position 1 and the first load brings eleven of the twelve.
		waitFor(() -> list.getCount() == 12);
		assertEquals("我的圈内发帖", ((TextView) card.findViewById(R.id.tv_circle_vcard_title)).getText().toString());
		waitFor(() -> "Hiker".equals(((TextView) card.findViewById(R.id.tv_circle_vcard_nickname)).getText().toString()));
		assertEquals("Post 12", title(list, 1));
		View oneImage = list.getAdapter().getView(4, null, list); // Post 9, a row then reused for the three images of Post 11
		// Post 9 gets 9 % 4 = 1 and Post 11 gets 11 % 4 = 3. Reusing the one-image row for Post 11
		// must still show its fourth image view, so a recycled row has to be set up in full.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, oneImage, list).findViewById(R.id.iv_circle_vcard_item_content_img4).getVisibility());
		// Position 11 starts nothing, while position 1 below opens the detail screen.
		list.performItemClick(null, 11, 0);
		assertNull(nextStarted(card));

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First visible 2 plus 10 visible makes 12 of 12, so the last row is in view. Going idle
		// then loads the next page, which adds the one post left and shows a toast.
		scroll.onScroll(list, 2, 10, 12);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getCount() == 13);
		assertEquals("全部已加载", ShadowToast.getTextOfLatestToast());
		assertEquals("Post 1", title(list, 12));

		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted(card);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		long blogId = detail.getLongExtra("blog_id", 0);
		assertEquals(9201, detail.getLongExtra("interest_id", 0));
		CircleResponseResultItem edited = new CircleResponseResultItem();
		edited.setBlog_id(blogId);
		edited.setTitle("Edited");
		// Result 402 with type 2 replaces the row with the same blog id by the returned item. Type
		// 3 with delete_id removes that row, moving Post 11 up to position 1.
		shadowOf(card).receiveResult(detail, 402, new Intent().putExtra("type", 2).putExtra("CricleResponseResultItem", edited));
		assertEquals("Edited", title(list, 1));
		shadowOf(card).receiveResult(detail, 402, new Intent().putExtra("type", 3).putExtra("delete_id", blogId));
		assertEquals("Post 11", title(list, 1));
		edited.setTitle("Brand new");
		edited.setBlog_id(99);
		// A type 1 broadcast with a new blog id, 99, adds Brand new at the top of the posts,
		// position 1.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("ACTION_NEW_POST").putExtra("resultType", 1).putExtra("ACTION_KEY_RESPONSEITEM", edited));
		waitFor(() -> "Brand new".equals(title(list, 1)));
	}

	/** Keeps the result its caller gets: the one set when the screen first finishes. */
	public static class ResultAtFinish extends CircleVCardActivity {
		/**
		 * Starts as an empty intent, so the assertion reads null rather than throwing when no OK
		 * result was ever set.
		 */
		Intent result = new Intent();

		@Override
		public void finish() {
			// isFinishing stays false until super.finish runs, so only the first finish is seen,
			// and only an OK result is kept.
			if (!isFinishing() && shadowOf(this).getResultCode() == RESULT_OK) {
				result = shadowOf(this).getResultIntent();
			}
			super.finish();
		}
	}

	@Test
	public void changesTheBackgroundAndBackHandsItToTheSettings() {
		ResultAtFinish card = openMyPosts(9203, 0, ResultAtFinish.class);
		card.findViewById(R.id.iv_circle_vcard_bg).performClick();
		CircleManageActivityTest.takeAPhoto(card);
		card.findViewById(R.id.iv_circle_vcard_bg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = nextStarted(card);
		shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		Intent crop = nextStarted(card);
		// The background crop asks for an output 320 wide, and the bitmap returned below matches
		// that size.
		assertEquals(320, crop.getIntExtra("outputX", 0));
		shadowOf(card).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// The upload counts as done once the member record has bg_image; its url is compared with
		// the result after back.
		waitFor(() -> backend().member(9203, 9203).has("bg_image"));
		String url = backend().member(9203, 9203).get("bg_image").getAsString();
		assertTrue(url, url.contains("/photo-bucket/user/"));

		// Back must set RESULT_OK with the same url under bg_image before it finishes, and
		// ResultAtFinish keeps that result.
		card.onBackPressed();
		assertEquals(url, card.result.getStringExtra("bg_image"));
	}
}

/*
 * Robolectric tests for the two comment adapters. ShopCommentAdapter is fed from listDianping
 * comments plus a user map built from getGoodsByIds, and CommentAdapter is fed from inline JSON.
 * The tests check each row's name, text, source, rating and photo grid, then click a photo and
 * read the intent that nextStarted returns. For shop comments, that intent is run through
 * ProductImgsActivity to check which page the pager opens on.
 */
package ent.adapter;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static ent.adapter.CardsAndCouponsTest.json;
import static ent.adapter.ShopListAdapterTest.screen;
import static ent.adapter.ShopListAdapterTest.show;
import static ent.adapter.ShopListAdapterTest.text;
import static ent.api.EntApiTest.parsed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.veldania.souyue.ent.activity.ProductImgsActivity;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.model.Comment;
import com.veldania.souyue.ent.model.CommentShop;
import com.veldania.souyue.ent.model.User;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ent.api.EntApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentsTest {

	/**
	 * Runs before every test, so the EntApi calls below are made after TestServer.backend().
	 */
	@Before
	public void startBackend() {
		backend();
	}

	@Test
	public void commentsShowTheirRatingAndPicturesWhichOpenInThePager() {
		// Comments are parsed from the listDianping reply the same way the screens parse it. Users
		// are keyed by getId before they are handed to the adapter.
		List<CommentShop> comments = parsed(CommentShop.class, h -> EntApi.listDianping("beijing", 501, 1, 10, 0, h));
		Map<Long, User> users = new HashMap<Long, User>();
		for (User user : parsed(User.class, h -> EntApi.getGoodsByIds("7001,7002", h))) {
			users.put(user.getId(), user);
		}
		FragmentActivity activity = screen();
		// The first row has four photos. They fill the second photo line but not the third, and
		// its empty slot photo_2_2 stays INVISIBLE. The second row has no photos, so its whole
		// photo layout is GONE.
		ListView list = show(activity, new ListView(activity), new ShopCommentAdapter(activity, comments, users, new ImageFetcher(activity, 0)));
		View ann = list.getChildAt(0);
		assertEquals("Ann Fine tea 来自：大众点评", text(ann, R.id.tv_user_name) + " " + text(ann, R.id.tv_comment_content) + " "
				+ text(ann, R.id.tv_comment_from));
		assertEquals(5, ((RatingBar) ann.findViewById(R.id.rb_comment)).getRating(), 0);
		assertEquals(View.VISIBLE, ann.findViewById(R.id.line_2).getVisibility());
		assertEquals(View.GONE, ann.findViewById(R.id.line_3).getVisibility());
		assertEquals(View.INVISIBLE, ann.findViewById(R.id.photo_2_2).getVisibility());
		assertEquals(2, ((RatingBar) list.getChildAt(1).findViewById(R.id.rb_comment)).getRating(), 0);
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.comment_photo_layout).getVisibility());

		// Clicking photo_1_2, the second picture, still sends all four picture paths.
		ann.findViewById(R.id.photo_1_2).performClick();
		Intent pictures = nextStarted(activity);
		assertEquals(4, pictures.getStringArrayListExtra("imgs").size());
		// setup() takes the pager activity through create, start and resume with the clicked
		// intent, and idling lets it open on index 1, which is labelled 2/4.
		ProductImgsActivity pager = Robolectric.buildActivity(ProductImgsActivity.class, pictures).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.product_imgs_pager)).getCurrentItem());
		assertEquals("2/4", text(pager.getWindow().getDecorView(), R.id.product_imgs_index));

		// For a mall comment, the mall name fills the user-name view, the source follows the
		// "from" label and the arrow is shown. A score_level of 3.5 becomes a rating of 3.5.
		List<Comment> mallComments = json("[{mall_name: 'Lotus', score_level: 3.5, source: 'app', imgs: ['/a.png', '/b.png'],"
				+ " s_imgs: ['/a_s.png', '/b_s.png']}]", Comment.class);
		View mall = show(activity, new ListView(activity), new CommentAdapter(activity, mallComments, 1, users, new ImageFetcher(activity, 0)))
				.getChildAt(0);
		assertEquals("Lotus 来自：app", text(mall, R.id.tv_user_name) + " " + text(mall, R.id.tv_comment_from));
		assertEquals(View.VISIBLE, mall.findViewById(R.id.iv_arrow).getVisibility());
		assertEquals(3.5, ((RatingBar) mall.findViewById(R.id.rb_comment)).getRating(), 0);
		// CommentAdapter sends the clicked index as the position extra, so photo_1_2 gives 1.
		mall.findViewById(R.id.photo_1_2).performClick();
		assertEquals(1, nextStarted(activity).getIntExtra("position", 0));
	}

	@Test
	public void commentsWithTenPicturesShowTheFirstNine() {
		FragmentActivity activity = screen();
		// Ten paths are more than the nine photo slots, and the last slot, photo_3_3, is still
		// visible.
		String ten = "['/1', '/2', '/3', '/4', '/5', '/6', '/7', '/8', '/9', '/10']";
		View mall = show(activity, new ListView(activity), new CommentAdapter(activity,
				json("[{mall_name: 'Lotus', imgs: " + ten + ", s_imgs: " + ten + "}]", Comment.class), 1, null, new ImageFetcher(activity, 0)))
				.getChildAt(0);
		assertEquals(View.VISIBLE, mall.findViewById(R.id.photo_3_3).getVisibility());
		// The same ten paths are wrapped as pics objects with a local_link field. Clicking the
		// ninth slot sends all ten paths, not just the nine that are shown.
		View shop = show(activity, new ListView(activity), new ShopCommentAdapter(activity, json("[{user_name: 'Ann', pics: "
				+ ten.replaceAll("'(/\\d+)'", "{local_link: '$1'}") + "}]", CommentShop.class), null, new ImageFetcher(activity, 0)))
				.getChildAt(0);
		shop.findViewById(R.id.photo_3_3).performClick();
		assertEquals(10, nextStarted(activity).getStringArrayListExtra("imgs").size());
	}
}

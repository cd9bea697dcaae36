/*
 * Shows BlogImageAdapter in a GridView with the add_pic marker and a local picture, then uploads
 * that picture with CommentImageUploadTask to the backend's media bucket. The returned address is
 * then added to the adapter as a third cell. The nested Commenter receives the upload result
 * through uploadSuccess, and the test waits until its url is set.
 */
package ent.adapter;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.waitFor;
import static ent.adapter.ShopListAdapterTest.screen;
import static ent.adapter.ShopListAdapterTest.show;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageButton;

import com.veldania.souyue.net.UrlConfig;
import com.wangluoyingxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import upload.CommentImageUploadTask;

@RunWith(RobolectricTestRunner.class)
public class BlogImageAdapterTest {

	/** The comment screen: it learns the address of the uploaded picture. */
	public static class Commenter {
		public String url;

		public void uploadSuccess(String url) {
			this.url = url;
		}
	}

	@Test
	public void commentPicturesShowAndUploadToTheMediaBucket() throws Exception {
		backend();
		FragmentActivity activity = screen();
		File photo = File.createTempFile("photo", ".png");
		// The photo is a temp copy of the app's add_pic image, so it decodes as a real bitmap.
		Files.copy(Paths.get("src/main/res/drawable/add_pic.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		BlogImageAdapter adapter = new BlogImageAdapter(activity, new ArrayList<String>(Arrays.asList("add_pic", photo.getPath())));
		GridView grid = show(activity, new GridView(activity), adapter);
		ImageButton add = grid.getChildAt(0).findViewById(R.id.imgBtn_bolg_image);
		// The "add_pic" entry shows the add_pic resource, while a file path shows as a decoded
		// bitmap.
		assertEquals(R.drawable.add_pic, shadowOf(add.getDrawable()).getCreatedFromResId());
		assertTrue(((ImageButton) grid.getChildAt(1).findViewById(R.id.imgBtn_bolg_image)).getDrawable() instanceof BitmapDrawable);

		Commenter commenter = new Commenter();
		new CommentImageUploadTask(commenter, 4801, photo).execute();
		waitFor(() -> commenter.url != null);
		// The id 4801 given to the task ends up in the stored path, under comment in the media
		// bucket.
		assertTrue(commenter.url.startsWith(UrlConfig.UPYUN_HOST + "/media-bucket/comment/4801"));
		// The stored file, found by the part of the address after UPYUN_HOST, holds exactly the
		// photo's bytes.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), backend().file(commenter.url.substring(UrlConfig.UPYUN_HOST.length())));

		adapter.addItem(commenter.url);
		adapter.notifyDataSetChanged();
		// idle runs the grid's relayout so cell 2 exists before it is read; its remote image
		// arrives later, hence the waitFor.
		shadowOf(Looper.getMainLooper()).idle();
		ImageButton remote = grid.getChildAt(2).findViewById(R.id.imgBtn_bolg_image);
		waitFor(() -> remote.getDrawable() != null);
		assertEquals(commenter.url, ((BlogImageAdapter.ViewHolder) grid.getChildAt(2).getTag()).path);
	}
}

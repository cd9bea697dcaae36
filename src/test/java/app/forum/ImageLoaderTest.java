/*
 * Tests the forum ImageLoader: an uncached load returns null, decodes on a worker, and delivers
 * the bitmap through a callback on the calling thread. It also checks that the file is closed and
 * that the bitmap is cached for the next synchronous call.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsFileInBackgroundAndCallsBackOnCallerThread() throws Exception {
		File file = folder.newFile("photo.png");
		// Writes a 256-pixel square PNG to disk for the loader to read.
		ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", file);
		final Bitmap[] loaded = new Bitmap[1];
		final Thread[] callbackThread = new Thread[1];

		Bitmap immediate = ImageLoader.getInstance().loadBitmap(file.getPath(), null,
				new ImageLoader.BitmapCallback() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, String path) {
						loaded[0] = bitmap;
						callbackThread[0] = Thread.currentThread();
					}
				});

		// Nothing is cached yet, so the bitmap comes only through the callback.
		assertNull(immediate);
		long deadline = System.currentTimeMillis() + 5000;
		// The callback reaches the main looper, so the loop keeps idling it until the bitmap
		// arrives or five seconds pass.
		while (loaded[0] == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Under Robolectric the test thread runs the main looper, so this shows the callback ran
		// on the caller's thread.
		assertSame(Thread.currentThread(), callbackThread[0]);
		// Lists the process's open descriptors on Linux; none may still point at the photo.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals("the decode closed the file", file.getCanonicalPath(), fd.getCanonicalPath());
		}
		// Decoded down to about 128x128.
		assertEquals(128, loaded[0].getWidth());
		// The callback may run before the worker caches the bitmap: wait for the worker's task.
		ReflectionHelpers.<ExecutorService>getField(ImageLoader.getInstance(), "executor").submit(() -> { }).get();
		// With the bitmap cached, a second load returns that same instance at once.
		assertSame(loaded[0], ImageLoader.getInstance().loadBitmap(file.getPath(), null,
				new ImageLoader.BitmapCallback() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, String path) {
					}
				}));
	}
}

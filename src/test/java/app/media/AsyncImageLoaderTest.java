/*
 * Checks that the loader returns nothing at once for a remote image, fetches it over HTTP from a
 * local JDK HttpServer, and hands a decoded drawable to its callback on the test's own thread. The
 * test encodes a 40×30 blue PNG and serves it at one path on a loopback port. It then polls the
 * Robolectric main looper until the callback fires or five seconds pass. Native graphics mode lets
 * the PNG encode and decode work on real bitmap data.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncImageLoaderTest {

    @Test
    public void fetchesImageOverHttpAndCallsBackOnCallerThread() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port, and the URL below is built from the port
        // actually bound, so runs do not clash over a fixed number.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The declared length equals the body length, so the client reads the whole PNG and
            // the exchange ends cleanly.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
            // One-element arrays let the callback lambda record its results, because captured
            // locals must be effectively final.
            final Drawable[] loaded = new Drawable[1];
            final String[] loadedUrl = new String[1];
            final Thread[] callbackThread = new Thread[1];

            Drawable immediate = new AsyncImageLoader().loadImage(url, (drawable, imagePath) -> {
                loaded[0] = drawable;
                loadedUrl[0] = imagePath;
                callbackThread[0] = Thread.currentThread();
            });

            // The first request for this URL returns null at once; the drawable only arrives
            // through the callback.
            assertNull(immediate);
            long deadline = System.currentTimeMillis() + 5000;
            while (callbackThread[0] == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                // Idling the main looper runs what was posted to it; without this the callback
                // would never run on this thread and the loop would end at the 5000 ms deadline.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The same thread shows the result was posted to the main looper and not called from
            // another thread.
            assertSame(Thread.currentThread(), callbackThread[0]);
            assertEquals(url, loadedUrl[0]);
            assertNotNull(loaded[0]);
            // Intrinsic size 40×30 matches the source bitmap, so the decode did not scale it.
            assertEquals(40, loaded[0].getIntrinsicWidth());
            assertEquals(30, loaded[0].getIntrinsicHeight());
        } finally {
            // Stopping with delay 0 frees the port even when an assertion above failed.
            server.stop(0);
        }
    }
}

/*
 * Fetches remote images as Drawables and keeps a static count of calls to a sign-in entry point
 * that opens nothing.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

public final class WeiboOauthHelper {

    /**
     * Downloads the image at url. Returns null when it cannot be fetched or decoded.
     */
    public static Drawable fetchDrawable(String url) {
        // Try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = new URL(url).openStream()) {
            return Drawable.createFromStream(in, url);
        } catch (Exception e) {
            // Any exception, including a malformed url or a network failure, ends here as null.
            // createFromStream can also return null by itself for data it cannot decode.
            return null;
        }
    }

    /** Times openQzoneWebOauth was called. */
    public static int qzoneWebOauthOpened;

    /**
     * Stand-in for the QQ (Qzone) web sign-in of the Tencent SDK, which cannot be had here: it
     * opens nothing and counts the calls.
     */
    public static void openQzoneWebOauth(Context context) {
        // A plain static counter shared by all callers, with no locking.
        qzoneWebOauthOpened++;
    }
}

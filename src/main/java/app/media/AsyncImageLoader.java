/*
 * Fetches an image on a new background thread and hands it, with its path, to the callback on the
 * thread that called loadImage; results arrive only through the callback.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

public final class AsyncImageLoader {
    public final Drawable loadImage(String imagePath, ImageCallback callback) {
        // Bound to the caller's thread, which must have a Looper.
        Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                callback.onImageLoaded((Drawable) message.obj, imagePath);
            }
        };
        new Thread() {
            @Override
            public final void run() {
                Drawable drawable = WeiboOauthHelper.fetchDrawable(imagePath);
                handler
                        .sendMessage(handler.obtainMessage(0, drawable));
            }
        }.start();
        return null;
    }

    public interface ImageCallback {
        void onImageLoaded(Drawable drawable, String imagePath);
    }
}

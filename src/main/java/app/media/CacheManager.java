/*
 * Lazily creates one shared instance, and clears all entries of the "ANDROID_SDK" preferences file
 * regardless of key, returning whether the commit succeeded.
 */
package app.media;

import android.content.Context;

public final class CacheManager {
    private static CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public static boolean clearPreferences(Context context, String key) {
        return context.getSharedPreferences("ANDROID_SDK", Context.MODE_PRIVATE).edit().clear().commit();
    }
}

/*
 * ImageFetcher.addImageCache calls getLoader, which builds and configures a loader the first time
 * a name is seen and hands back that same instance afterwards.
 */
package com.veldania.souyue.ent.bitmap;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A named image cache: a Universal-Image-Loader loader with its own share of the memory and its own
 * folder under the app's cache folder. Caches are kept by name for the whole process, so every
 * screen that asks for the same name shares one.
 */
public final class ImageCache {
	private static final Map<String, ImageLoader> loaders = new HashMap<String, ImageLoader>();

	/**
	 * Synchronized so two threads asking for a new name at once cannot build two loaders; params
	 * of a later call for a known name are ignored, so the first caller's memory share and folder
	 * stand.
	 */
	static synchronized ImageLoader getLoader(ImageCacheParams params) {
		ImageLoader loader = loaders.get(params.uniqueName);
		if (loader == null) {
			loader = new ImageLoader() {
			};
			// The fraction becomes a whole percentage, e.g. the default 0.1 gives 10; the disk
			// folder is the cache name under getCacheDir().
			loader.init(new ImageLoaderConfiguration.Builder(params.context)
					.memoryCacheSizePercentage(Math.round(params.memCacheSizePercent * 100))
					.diskCache(new UnlimitedDiskCache(new File(params.context.getCacheDir(), params.uniqueName))).build());
			loaders.put(params.uniqueName, loader);
		}
		return loader;
	}

	public static final class ImageCacheParams {
		final Context context;
		final String uniqueName;
		float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String uniqueName) {
			// The application context is kept because these params feed a process-wide map that
			// would otherwise hold on to an Activity.
			this.context = context.getApplicationContext();
			this.uniqueName = uniqueName;
		}

		/** The share of the app's memory the cache may take, between 0.01 and 0.8. */
		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}
}

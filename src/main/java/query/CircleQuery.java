/*
 * Finds an image the shared image loader has already fetched, checking its memory cache first and
 * its disk cache second, without starting any download.
 */
package query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * A screen's helper for circle data, bound to its context.
 */
public class CircleQuery {
	protected final Context context;

	public CircleQuery(Context context) {
		this.context = context;
	}

	/** The image of that address the image loader holds in memory or on disk, or null. */
	public Bitmap getBitmap(String url) {
		ImageLoader loader = ImageLoader.getInstance();
		// Memory can hold several sizes of one URI; the first one found is returned.
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
		if (!cached.isEmpty()) {
			return cached.get(0);
		}
		File file = DiskCacheUtils.findInCache(url, loader.getDiskCache());
		// A disk hit is decoded at full size on every call; with no file the result is null.
		return file == null ? null : BitmapFactory.decodeFile(file.getPath());
	}
}

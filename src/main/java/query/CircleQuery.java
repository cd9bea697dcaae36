package query;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * A screen's helper for circle data, bound to its context.
 */
public class CircleQuery {
	protected final Context context;

	public CircleQuery(Context context) {
		this.context = context;
	}

	/** The image of the address as the image loader keeps it in memory, or null. */
	public Bitmap getBitmap(String url) {
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
		return cached.isEmpty() ? null : cached.get(0);
	}
}

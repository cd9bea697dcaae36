/*
 * Loads bitmaps from files, scaled down for display, through one shared instance that keeps
 * decoded images in a memory LRU cache keyed by path. loadBitmap answers a cache hit at once. On a
 * miss it returns null, decodes on a background thread, hands the bitmap to the callback through a
 * Handler on the calling thread, and then caches it.
 */
package app.forum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	private static ImageLoader instance = new ImageLoader();
	
	private LruCache<String, Bitmap> cache;
	
	/**
	 * One worker thread, so queued decodes run strictly one after another.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	
	
	private ImageLoader() {
		
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		
		// Use 1/4th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 4;
		// Capacity is counted in kilobytes and set to a quarter of the heap limit: a 64 MB limit
		// gives 65536 KB, so 16384 KB of bitmaps.
		cache = new LruCache<String, Bitmap>( cacheSize ) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getRowBytes( ) * bitmap.getHeight() / 1024;
			}
		};
	}
	
	public static ImageLoader getInstance() {
		
		return instance;
		
	}
	
	
	public final Bitmap loadBitmap( final String path, final Point viewSize, final BitmapCallback callback ) {
		Bitmap bitmap = getCachedBitmap( path );
		
		// A no-argument Handler binds to the calling thread's Looper, so loadBitmap must be called
		// from a thread that has one, such as the UI thread, and the callback runs there.
		final Handler handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				super.handleMessage( msg );
				callback.onBitmapLoaded(  (Bitmap) msg.obj, path );
			}
		};
		
		if ( bitmap == null ) {
			executor.execute( new Runnable() {

				@Override
				public final void run() {
					int viewWidth = 0;
					int viewHeight = 0;
					if ( viewSize != null ) {
						viewWidth = viewSize.x;
						viewHeight = viewSize.y;
					}
					final Bitmap decoded = decodeSampledBitmap(path, viewWidth, 
							viewHeight);
					final Message msg = handler.obtainMessage();
					msg.obj = decoded;
					
					handler.sendMessage( msg );
					
					// Skips caching when the path was cached in the meantime. Two queued requests
					// for the same path each decode, but only the first result is stored.
					if ( getCachedBitmap( path ) == null && decoded != null ) {
						cache.put(path, decoded);
					}
				}
				 
			 } );
		}
		
		return bitmap;
		
	}
	
	private Bitmap getCachedBitmap( String key ) {
		return cache.get( key );
	}
	
	public static interface BitmapCallback {
		
		void onBitmapLoaded( Bitmap bitmap, String path );
		
	}
	
	
	private static Bitmap decodeSampledBitmap(String path, int reqWidth,
            int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        double size = (double) width * height;
        int totalPixels = 128 * 128;
        // The sample factor aims at about 128x128 pixels in total. A 1024x768 image gives
        // sqrt(786432/16384) = sqrt(48) ≈ 6.93, which is rounded up to 7.
        options.inSampleSize = (int) Math.ceil( Math.sqrt(  size / totalPixels ) );
        
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        
        FileInputStream stream = null;
		try {
			stream = new FileInputStream( path );
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		BufferedInputStream bufStream = new BufferedInputStream( stream );
        
        Bitmap ret = null;
        try {
        	ret = BitmapFactory.decodeStream( bufStream, null, options);
        	bufStream.close();
        } catch( Exception e ) {
        }
        
        return ret;
    }
	
}

/*
 * Reads the external storage root with StatFs and formats byte counts as readable sizes for the
 * screens. Each call takes a fresh reading.
 */
package app.forum;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * The space of the storage card, as text for the screens.
 */
public final class StorageUtils {

	public static String getUsedSpace(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Used is total minus the bytes available to apps, so blocks the file system reserves
		// count as used. For example, 32,000,000,000 total and 12,000,000,000 available formats
		// 20,000,000,000.
		return Formatter.formatFileSize(context, stat.getTotalBytes() - stat.getAvailableBytes());
	}

	public static String getFreeSpace(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return Formatter.formatFileSize(context, stat.getAvailableBytes());
	}
}

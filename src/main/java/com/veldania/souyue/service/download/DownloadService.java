/*
 * Each start command turns one intent into a thread that streams the address into a ".part" file
 * and renames it to the final name once complete. The thread then stops the service for that
 * command's start id.
 */
package com.veldania.souyue.service.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the address of extra url into the app's download folder (getDir("download")), under the
 * address's last path segment or, when given, extra name; each download runs on its own thread and
 * the file appears once it is complete.
 */
public class DownloadService extends Service {

	/** The app's download folder. */
	public static File folder(android.content.Context context) {
		return context.getDir("download", MODE_PRIVATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		String name = intent.getStringExtra("name");
		// With no name extra, ".../files/app.apk" is saved as "app.apk" in the download folder.
		final File file = new File(folder(this), name != null ? name : Uri.parse(url).getLastPathSegment());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Writing under a side name means an incomplete file never sits under the final
				// name.
				File part = new File(file.getPath() + ".part");
				try {
					try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
						in.transferTo(out);
					}
					// Runs after the try-with-resources block has closed both streams, so the file
					// is whole when it takes its name.
					part.renameTo(file);
				} catch (IOException e) {
					Log.w("DownloadService", "download failed: " + url, e);
					// Removes whatever was written, so a failed download leaves no partial file
					// behind.
					part.delete();
				}
				// stopSelf with a start id stops the service only if no later start has arrived.
				// With downloads 1 and 2 running, the first to finish calls stopSelf(1), and the
				// service stays alive for 2.
				stopSelf(startId);
			}
		}).start();
		// The system does not restart the service after killing it, so an interrupted download is
		// not resumed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

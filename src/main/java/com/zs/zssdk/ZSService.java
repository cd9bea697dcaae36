/*
 * Each start flushes on a new thread, keeping the post off the main thread. START_STICKY lets the
 * system restart the service after killing it.
 */
package com.zs.zssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The reporting service: on each start it posts the events queued so far.
 */
public final class ZSService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SdkReporter.flush();
			}
		}).start();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

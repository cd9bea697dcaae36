/*
 * Wraps SessionManager.refresh in a Runnable, so callers can post it to a handler or view and run
 * the refresh later on that thread.
 */
package com.veldania.souyue.circle.activity;

import session.SessionManager;

/**
 * Deferred task that asks SessionManager to check the login for this activity.
 */
final class NewsSessionRefresh
	implements Runnable {
	
	final DetailLoadModuleActivity activity;

	NewsSessionRefresh(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SessionManager.getInstance().refresh(activity);
	}
}

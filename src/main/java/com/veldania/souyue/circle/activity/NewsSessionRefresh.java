package com.veldania.souyue.circle.activity;

import session.SessionManager;

/**
 * Deferred task that asks SessionManager to check the login for this activity.
 */
final class NewsSessionRefresh
	implements Runnable {
	
	final DetailLoadModuleActivity activity;

	NewsSessionRefresh(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void run() {
		SessionManager sessionManager = SessionManager.getInstance();
		sessionManager.refresh(activity);
	}
}

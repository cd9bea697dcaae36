package com.veldania.souyue.circle.activity;

import session.SessionManager;

/**
 * Deferred task that asks SessionManager to check the login for this activity.
 */
final class DetailLoadModuleActivity$12
	implements Runnable {
	
	final DetailLoadModuleActivity activity;

	DetailLoadModuleActivity$12(DetailLoadModuleActivity detailloadthemeactivity) {
		activity = detailloadthemeactivity;
	}

	@Override
	public final void run() {
		SessionManager sessionManager = SessionManager.getInstance();
		sessionManager.refresh(activity);
	}
}

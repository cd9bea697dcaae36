package com.veldania.souyue.circle.activity;

import session.SessionManager;

/**
 * Refreshes the session manager's state for this activity whenever it is run.
 */
final class DetailActivity0001$12 implements Runnable {
    final DetailActivity activity;

    DetailActivity0001$12(DetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        SessionManager.getInstance().refresh(this.activity);
    }
}

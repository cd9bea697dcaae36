/*
 * Runnable holding a DetailActivity; each run passes that activity to the SessionManager
 * singleton's refresh, so the same instance can be run repeatedly.
 */
package com.veldania.souyue.circle.activity;

import session.SessionManager;

/**
 * Refreshes the session manager's state for this activity whenever it is run.
 */
final class PostSessionRefresh implements Runnable {
    final DetailActivity activity;

    PostSessionRefresh(DetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        SessionManager.getInstance().refresh(this.activity);
    }
}

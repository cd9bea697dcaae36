/*
 * Counts loadArgs calls against an expected total and calls the callback on the call that makes
 * the count equal that total.
 */
package com.veldania.souyue.utils;

/**
 * Waits for a number of loads; the last one expected calls back.
 */
public final class LoadTracker {

	public interface LoadCallback {
		void onLoaded();
	}

	private final LoadCallback callback;
	private int expected;
	private int loaded;

	public LoadTracker(int expected, LoadCallback callback) {
		this.expected = expected;
		this.callback = callback;
	}

	public void setExpected(int expected) {
		this.expected = expected;
	}

	public void loadArgs() {
		// The test is equality, not >=, so calls past the total never call back again. Raising
		// expected with setExpected before the total is reached moves the trigger.
		if (++loaded == expected) {
			callback.onLoaded();
		}
	}

	public boolean isArgsLoaded() {
		return loaded >= expected;
	}
}

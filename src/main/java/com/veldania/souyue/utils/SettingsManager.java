/*
 * Asks AppConfigHelper on every call whether lists should load pictures, so a change to the
 * no-picture mode takes effect at once.
 */
package com.veldania.souyue.utils;

import com.veldania.souyue.MainApplication;

/**
 * The display settings the lists follow.
 */
public final class SettingsManager {
	private static final SettingsManager INSTANCE = new SettingsManager();

	public static SettingsManager getInstance() {
		return INSTANCE;
	}

	/** Lists show images unless the no-picture mode is on. */
	public boolean shouldShowImages() {
		return !AppConfigHelper.isNoPicMode(MainApplication.getInstance());
	}
}

/*
 * Holds two process-wide flags as static fields: refresh sets the reload flag, backToEssence sets
 * the returning flag, and clearState resets both. The instance that getInstance returns carries no
 * state of its own.
 */
package com.veldania.souyue.utils;

/**
 * What the circle essence list keeps across screens: whether it must load its circles again (after
 * one was left) and whether a screen opened from it is going back to it.
 */
public final class EssenceUtils {
	private static final EssenceUtils instance = new EssenceUtils();
	private static boolean stale;
	private static boolean returning;

	public static EssenceUtils getInstance() {
		return instance;
	}

	/** The list loads its circles again the next time it shows. */
	public static void refresh() {
		stale = true;
	}

	public static void clearState() {
		stale = false;
		returning = false;
	}

	public static void backToEssence() {
		returning = true;
	}
}

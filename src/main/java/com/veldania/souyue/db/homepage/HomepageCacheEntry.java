/*
 * Immutable holder of one read flag, set by the constructor and returned unchanged by getReadFlag.
 */
package com.veldania.souyue.db.homepage;

/**
 * The cache's record of an item: whether it was read ("1") or not ("0").
 */
public class HomepageCacheEntry {
	private final String readFlag;

	public HomepageCacheEntry(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getReadFlag() {
		return readFlag;
	}
}

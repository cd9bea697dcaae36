package com.veldania.souyue.ui.pulltorefresh;

/**
 * The pull-to-refresh lists' common parts.
 */
public final class PullToRefreshBase {

	/** Which pulls a list answers; DISABLED: none. */
	public enum Mode {
		DISABLED
	}
}

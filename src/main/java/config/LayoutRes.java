package config;

/**
 * The layout a screen inflates for a layout id; this build has one layout set.
 */
public final class LayoutRes {

	public static int getLayoutId(int layoutId) {
		return layoutId;
	}
}

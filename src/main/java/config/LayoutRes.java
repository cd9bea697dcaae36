/*
 * Returns the given layout id unchanged.
 */
package config;

/**
 * The layout the app shows for a layout id. This build has one set of layouts, so it is the id
 * itself.
 */
public final class LayoutRes {

	public static int getLayoutId(int layoutId) {
		return layoutId;
	}
}

/*
 * Builds Universal-Image-Loader display options that all cache in memory and on disk, plus one
 * variant that shows a fixed drawable while loading, for an empty address and on failure.
 */
package com.veldania.souyue.im.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wangluoyingxiao.R;

/**
 * Display options for PhotoUtils: cached in memory and on disk.
 */
public final class DisplayOptions {
	public static final DisplayImageOptions defaultOptions = builder().build();

	/** Shows the image while loading, for an empty address and when loading fails. */
	public static DisplayImageOptions withDefaultImage(int resId) {
		return builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).build();
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}

	/** Avatars and post thumbnails: the default logo until the image comes. */
	public static final DisplayImageOptions avatarOptions = withDefaultImage(R.drawable.default_logo);
	/**
	 * Must stay below avatarOptions: static fields are set in order, so above it this would be
	 * null; it is the very same object, so avatars and thumbnails behave alike.
	 */
	public static final DisplayImageOptions thumbnailOptions = avatarOptions;
}

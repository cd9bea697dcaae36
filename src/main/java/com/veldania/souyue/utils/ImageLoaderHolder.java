/*
 * Shares the image loader's singleton and one options set that caches every displayed image both
 * in memory and on disk.
 */
package com.veldania.souyue.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader the screens display images through, and the options they display with.
 */
public final class ImageLoaderHolder {
	public static final ImageLoader imageLoader = ImageLoader.getInstance();
	public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
}

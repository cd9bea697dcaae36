/*
 * Every overload ends in one call to the shared ImageLoader with the address as given and the
 * options chosen.
 */
package com.veldania.souyue.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through the app's Universal-Image-Loader.
 */
public final class PhotoUtils {

	/** Where an image address points; an HTTP address is loaded as it is. */
	public enum UriType {
		HTTP
	}

	public static void displayImage(UriType type, String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/**
	 * Without options, the shared defaultOptions apply: cached in memory and on disk, with no
	 * placeholder image.
	 */
	public static void displayImage(UriType type, String uri, ImageView imageView) {
		displayImage(type, uri, imageView, DisplayOptions.defaultOptions);
	}

	/** The same as displayImage. */
	public static void loadImage(UriType type, String uri, ImageView imageView) {
		displayImage(type, uri, imageView);
	}
}

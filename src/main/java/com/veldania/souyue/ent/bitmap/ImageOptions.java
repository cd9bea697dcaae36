/*
 * Carries the Universal-Image-Loader scale type that ImageFetcher.loadImage reads from the chosen
 * constant.
 */
package com.veldania.souyue.ent.bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * How ImageFetcher decodes an image.
 */
public enum ImageOptions {
	/** Decoded down to the fetcher's size exactly, for small cells. */
	THUMBNAIL(ImageScaleType.EXACTLY);

	final ImageScaleType scaleType;

	ImageOptions(ImageScaleType scaleType) {
		this.scaleType = scaleType;
	}
}

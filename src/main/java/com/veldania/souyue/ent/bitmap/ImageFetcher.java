/*
 * Each loadImage call builds fresh display options from the current loading image and scale
 * choice, maps the path through EntNetwork.toImageUrl, and hands the view to the loader field,
 * which addImageCache can replace with a named loader from ImageCache.
 */
package com.veldania.souyue.ent.bitmap;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import ent.api.EntNetwork;

/**
 * Loads merchant images into views through Universal-Image-Loader, decoded to a size; a relative
 * path is fetched from the merchant image host (EntNetwork.toImageUrl). Without addImageCache it
 * uses the app's shared loader and caches.
 */
public class ImageFetcher {
	public static final int LOAD_MODE_DEFAULT = 0;

	private ImageLoader loader = ImageLoader.getInstance();
	private int imageSize;
	private int loadingImage;

	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

	/** The width and height images are decoded to; 0 takes the view's own size. */
	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** Uses the named cache of the params; the cache lives on by name, not in the fragment manager. */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		// Call this before loading; only loads made after the swap use the named loader's memory
		// and disk caches.
		loader = ImageCache.getLoader(params);
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, null);
	}

	public void loadImage(String url, ImageView imageView, ImageOptions options) {
		// Built per call, so setLoadingImage takes effect on the next load; images are kept in
		// both memory and disk cache. With no options the bitmap is subsampled by powers of two,
		// with THUMBNAIL it is scaled exactly to the target size.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(options == null ? ImageScaleType.IN_SAMPLE_POWER_OF_2 : options.scaleType).build();
		// A size of 0 or below passes no target size at all.
		loader.displayImage(EntNetwork.toImageUrl(url), new ImageViewAware(imageView), displayOptions,
				imageSize > 0 ? new ImageSize(imageSize, imageSize) : null, null, null);
	}

	/** LOAD_MODE_DEFAULT is the one mode: a plain loadImage. */
	public void loadImageForMode(String url, ImageView imageView, int mode) {
		loadImage(url, imageView);
	}
}

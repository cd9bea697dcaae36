/*
 * Shows one picture of the photo pager: the view keeps the picture's aspect ratio, scaled to fit
 * and centred, and the given ImageFetcher loads each address into it.
 */
package com.veldania.souyue.ent.ui.photoview;

import android.content.Context;

import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.bitmap.RecyclingImageView;

/**
 * One page of the photo pager: the image at an address, fitted into the page.
 */
public class PhotoViewWrapper extends RecyclingImageView {
	private final ImageFetcher imageFetcher;

	public PhotoViewWrapper(Context context, ImageFetcher imageFetcher) {
		super(context);
		this.imageFetcher = imageFetcher;
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setImageUrl(String url) {
		imageFetcher.loadImage(url, this);
	}
}

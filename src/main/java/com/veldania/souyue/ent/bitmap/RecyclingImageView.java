/*
 * Adds no behaviour to ImageView; the two constructors cover creation in code and inflation from
 * XML attributes.
 */
package com.veldania.souyue.ent.bitmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that ImageFetcher fills in the merchant layouts.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

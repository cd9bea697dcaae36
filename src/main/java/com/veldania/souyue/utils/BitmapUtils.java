/*
 * Reads from a picture's EXIF data how it must be rotated. It also builds decode options that
 * shrink a picture file to about a view's width, reading only the file's bounds first.
 */
package com.veldania.souyue.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Picture helpers.
 */
public final class BitmapUtils {

	/** The rotation, in degrees, that the picture's EXIF orientation asks for; 0 when unknown. */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file yields 0, as does missing EXIF data, which falls to
			// ORIENTATION_NORMAL.
			return 0;
		}
	}

	/** Options that decode the picture file at the largest power-of-two reduction still as wide as the view. */
	public static android.graphics.BitmapFactory.Options getDecodeOptions(String path, android.view.View view) {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, options);
		// Falls back to the layout width before layout, and to 1 when both are 0 or negative, such
		// as MATCH_PARENT (-1).
		int width = Math.max(1, Math.max(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width));
		options.inSampleSize = 1;
		// Doubles while halving again would still be at least width: a 4000px file for a 900px
		// view stops at 4, which gives 1000px.
		while (options.outWidth / (options.inSampleSize * 2) >= width) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return options;
	}
}

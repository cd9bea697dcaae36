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
			return 0;
		}
	}
}

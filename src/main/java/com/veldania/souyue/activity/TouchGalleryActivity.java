package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * The picture viewer, opened with extra touchGalleryItems (TouchGallerySerializable).
 */
public class TouchGalleryActivity extends Activity {
}

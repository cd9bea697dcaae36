package com.veldania.souyue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: keeps the instance the rest of the code reaches as a Context and sets up
 * the image loader the screens display through.
 */
public class MainApplication extends Application {
	private static MainApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MainApplication getInstance() {
		return instance;
	}
}

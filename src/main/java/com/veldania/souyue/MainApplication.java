/*
 * On creation, stores itself in a static field, initialises the image loader with its default
 * configuration and starts the analytics SDK against the collect path under UrlConfig.HOST.
 * updateSettings makes the loader refuse network downloads while no-picture mode is on, and
 * notifyImageModeChanged only reapplies it.
 */
package com.veldania.souyue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldania.souyue.net.UrlConfig;
import com.zs.zssdk.SdkFacade;

/**
 * The app's Application: keeps the instance the rest of the code reaches as a Context and sets up
 * the image loader the screens display through and the analytics SDK, which posts the app's events
 * to the collector every ten seconds.
 */
public class MainApplication extends Application {
	private static MainApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run, so nothing may read it before the
		// application is created.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SdkFacade.configure(2, 10);
		SdkFacade.startSdkService(this, getPackageName(), UrlConfig.HOST + "/collect");
	}

	public static MainApplication getInstance() {
		return instance;
	}

	/** The page the user is on, by the tag it sets; "" when none has. */
	public static String currentPageTag = "";

	/** Applies the settings the image loader follows: no pictures from the network in no-picture mode. */
	public void updateSettings() {
		// Reads the mode fresh on each call, so calling this after every switch keeps the loader
		// in step.
		ImageLoader.getInstance().denyNetworkDownloads(com.veldania.souyue.utils.AppConfigHelper.isNoPicMode(this));
	}

	/** The no-picture mode was switched: the image loader follows it. */
	public void notifyImageModeChanged() {
		updateSettings();
	}
}

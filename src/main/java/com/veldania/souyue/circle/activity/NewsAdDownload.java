/*
 * When any button of the dialog is pressed, this fills the intent it was built with from the
 * ADInfo fields and starts DownloadService through the application context. The stored activity is
 * never read here. The intent and ad info are fixed at construction, so the click always downloads
 * the ad captured then, even if the activity has moved on.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.service.download.DownloadService;

final class NewsAdDownload 
	implements android.content.DialogInterface.OnClickListener {
	
	final DetailLoadModuleActivity activity;
	final Intent intent;
	final ADInfo info;
	
	NewsAdDownload(DetailLoadModuleActivity activity, Intent downloadIntent, ADInfo adinfo) {
		this.activity = activity;
		intent = downloadIntent;
		info = adinfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Reuses the passed intent, pointing it at DownloadService with the ad's url, event,
		// keyword, srpId and page 3. The service is started from the application context.
		intent.setClass(MainApplication.getInstance(), DownloadService.class);
		intent.putExtra("url", info.url());
		intent.putExtra("event", info.event());
		intent.putExtra("keyword", info.keyword());
		intent.putExtra("srpId", info.srpId());
		intent.putExtra("page", 3);
		MainApplication.getInstance().startService(intent);
		return;
	}
}

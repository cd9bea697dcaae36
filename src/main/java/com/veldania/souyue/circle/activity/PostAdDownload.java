/*
 * Dialog button handler that turns an ad into a download request. The caller supplies an Intent
 * and an ADInfo when building it. A click points that intent at DownloadService, copies the ad's
 * url, event, keyword and srpId into extras, adds a fixed page value, and starts the service.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.service.download.DownloadService;

/**
 * Fills the intent handed in by the caller with the ad's fields and starts DownloadService.
 */
final class PostAdDownload implements DialogInterface.OnClickListener {
    final DetailActivity detailActivity;
    final Intent intent;
    /**
     * The ad's getters are read at click time, not when the listener is built.
     */
    final ADInfo info;

    PostAdDownload(DetailActivity detailActivity, Intent intent, ADInfo info) {
        this.detailActivity = detailActivity;
        this.intent = intent;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the application context, so the service start does not depend on the activity. The
        // same intent object gets these extras again on every click.
        this.intent.setClass(MainApplication.getInstance(), DownloadService.class);
        this.intent.putExtra("url", this.info.url());
        this.intent.putExtra("event", this.info.event());
        this.intent.putExtra("keyword", this.info.keyword());
        this.intent.putExtra("srpId", this.info.srpId());
        // The page extra is always 3 here, whatever the ad holds.
        this.intent.putExtra("page", 3);
        MainApplication.getInstance().startService(this.intent);
    }
}

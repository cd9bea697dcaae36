package com.veldania.souyue.circle.activity;

import com.veldania.souyue.bases.BaseActivity;

/**
 * A download list (extras fileType: 0 videos, 1 novels; from), opened by MyDownLoadActivity.
 */
public class DownloadActivity extends BaseActivity {
}

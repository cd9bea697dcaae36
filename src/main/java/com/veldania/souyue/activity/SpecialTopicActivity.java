package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * A special topic's page; opened with the extras title, url and channel.
 */
public class SpecialTopicActivity extends Activity {
}

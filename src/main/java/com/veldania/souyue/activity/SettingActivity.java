package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The settings (extra fragmentType), opened by the Me tab.
 */
public class SettingActivity extends RightSwipeActivity {
}

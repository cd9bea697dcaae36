package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The user's QR code (extras name, image, signature, userid), opened by the Me tab.
 */
public class MyTwoDimenCodeActivity extends RightSwipeActivity {
}

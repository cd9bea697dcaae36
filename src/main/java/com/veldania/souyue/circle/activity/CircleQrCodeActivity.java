package com.veldania.souyue.circle.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The QR code of an interest circle (extras interest_name, interest_id, interest_logo).
 */
public class CircleQrCodeActivity extends RightSwipeActivity {
}

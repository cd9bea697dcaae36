package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * Editing the signature, opened by the Me tab.
 */
public class SignatureActivity extends RightSwipeActivity {
}

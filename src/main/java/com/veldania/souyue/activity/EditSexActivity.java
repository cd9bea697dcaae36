package com.veldania.souyue.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * Editing the sex (extra "EditSexActivity.USER": the User), opened by the Me tab.
 */
public class EditSexActivity extends RightSwipeActivity {
}

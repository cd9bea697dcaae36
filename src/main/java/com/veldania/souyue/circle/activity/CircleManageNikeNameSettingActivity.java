package com.veldania.souyue.circle.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The circle-only nickname editor (extras nickname, interest_id, oper_type 2, token); it returns result code 2 with NEW_NIKENAME.
 */
public class CircleManageNikeNameSettingActivity extends RightSwipeActivity {
}

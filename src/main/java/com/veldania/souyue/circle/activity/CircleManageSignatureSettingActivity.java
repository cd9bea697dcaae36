package com.veldania.souyue.circle.activity;

import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * The circle-only signature editor (extras signature, interest_id, oper_type 3, token); it returns result code 1 with NEW_SIGNATURE.
 */
public class CircleManageSignatureSettingActivity extends RightSwipeActivity {
}

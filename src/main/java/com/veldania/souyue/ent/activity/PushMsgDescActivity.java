package com.veldania.souyue.ent.activity;

/**
 * A push message in full, opened with extras msg (PushMsg) and fromPushList.
 */
public class PushMsgDescActivity extends BaseActivity {
}

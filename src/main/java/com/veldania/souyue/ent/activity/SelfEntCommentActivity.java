package com.veldania.souyue.ent.activity;

/**
 * The user's own comments on merchants, opened by EntNavigator.openSelfEntComment.
 */
public class SelfEntCommentActivity extends BaseActivity {
}

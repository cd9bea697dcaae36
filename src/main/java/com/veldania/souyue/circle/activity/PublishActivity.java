package com.veldania.souyue.circle.activity;

import android.app.Activity;

/**
 * The post editor: a reply to a post (extra state, the sending state of the reply before it; it
 * returns the text as extra content) or an edit of a post (extras post, interest_id, keyword, srp_id,
 * circle_name; it returns the edited post as extra CricleResponseResultItem).
 */
public class PublishActivity extends Activity {
}

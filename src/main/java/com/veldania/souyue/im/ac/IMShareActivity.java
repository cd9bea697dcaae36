/*
 * start is the way to open this activity: it puts the news, which is Serializable, under the extra
 * key news.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.im.module.ImShareNews;

/**
 * Shares a news page to one of the user's IM friends, opened with extra news (ImShareNews).
 */
public class IMShareActivity extends Activity {

	public static void start(Activity activity, ImShareNews news) {
		activity.startActivity(new Intent(activity, IMShareActivity.class).putExtra("news", news));
	}
}

/*
 * Tests several small media helpers under Robolectric: asset drawable lookup with a density
 * suffix, JSON-to-bean mapping through setters, clearing a shared preferences file, and sorting
 * users by the initial of their names. Each test builds its input directly and checks one visible
 * result.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.BaseItem;
import model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/**
	 * Sample mixes a primitive float, a primitive byte, a boxed Float and a String, so BeanMapper
	 * must convert each JSON value to the parameter type of the matching setter.
	 */
	public static class Sample extends BaseItem {
		float score;
		byte level;
		Float ratio;
		String name;

		public void setScore(float score) { this.score = score; }
		public void setLevel(byte level) { this.level = level; }
		public void setRatio(Float ratio) { this.ratio = ratio; }
		public void setName(String name) { this.name = name; }
	}

	@Test
	public void assetDrawablesReadTheSuffixedAssetOrTheFallback() {
		Context context = RuntimeEnvironment.getApplication();
		// The suffix is static state that changes which asset file is read; the two widths, 6 and
		// 4, tell the two results apart.
		AssetDrawables.setImageSuffix("_hdpi");
		assertEquals(6, ((BitmapDrawable) AssetDrawables.loadDrawable("skin/button", context)).getBitmap().getWidth());
		AssetDrawables.setImageSuffix("_xhdpi");
		assertEquals(4, ((BitmapDrawable) AssetDrawables.loadDrawable("skin/button", context)).getBitmap().getWidth());
	}

	@Test
	public void beanMapperSetsEveryFieldType() throws Exception {
		JSONObject json = new JSONObject("{\"score\":4.5,\"level\":3,\"ratio\":0.25,\"name\":\"n\"}");
		Sample sample = (Sample) BeanMapper.parseBean(Sample.class, json);
		// Delta 0 demands exact values; 4.5 and 0.25 are exact in float, so rounding cannot make
		// this fail.
		assertEquals(4.5f, sample.score, 0);
		assertEquals(3, sample.level);
		assertEquals(0.25f, sample.ratio, 0);
		assertEquals("n", sample.name);
	}

	@Test
	public void cacheManagerClearsTheSdkPreferences() {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the entry exists before clearPreferences runs.
		context.getSharedPreferences("ANDROID_SDK", 0).edit().putString("k", "v").commit();
		assertTrue(CacheManager.clearPreferences(context, "k"));
		// The whole "ANDROID_SDK" file ends up empty, not only the key "k" that was passed in.
		assertTrue(context.getSharedPreferences("ANDROID_SDK", 0).getAll().isEmpty());
	}

	@Test
	public void initialComparatorOrdersByPinyinInitial() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		for (String name : new String[] { "张三", "Bob", "李四" }) {
			UserInfo user = new UserInfo();
			user.setName(name);
			users.add(user);
		}
		Collections.sort(users, new InitialComparator());
		List<String> names = new ArrayList<String>();
		for (UserInfo user : users) {
			names.add(user.getName());
		}
		// Latin and Chinese names share one order: "Bob" first, then the two Chinese names by
		// their pinyin initials, L before Z.
		assertEquals(Arrays.asList("Bob", "李四", "张三"), names);
	}
}

/*
 * Builds three fixed pages, two MultipleFragment and one SouYueRssFragment. Each gets its
 * position, a type, a groovy url carrying the encoded keyword and srpId, the keyword as its title,
 * and the srpid. A FragmentPagerAdapter returns them by index. Only the first page also receives
 * currentTitle.
 */
package com.veldania.souyue.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.fragment.SouYueRssFragment;
import com.veldania.souyue.ui.LoadingHelper;
import com.wangluoyingxiao.R;

/**
 * The result page of a keyword (extras keyword and srpId; currentTitle, the tab its first page
 * shows): an outer pager of the keyword's result
 * tabs, its interest circle and its RSS groups. Each page knows its place (pos) and hands a swipe
 * past its own tabs over to this pager through LoadingUtils.
 */
public class SRPActivity extends BaseActivity {
	public ViewPager viewPager;
	public LoadingHelper loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srp_activity);
		String keyword = getIntent().getStringExtra("keyword");
		String srpId = getIntent().getStringExtra("srpId");
		((TextView) findViewById(R.id.activity_bar_title)).setText(keyword);
		loadingHelper = new LoadingHelper(this, findViewById(R.id.ll_data_loading));
		// Uri.encode keeps spaces or & in a keyword from breaking the query; for example the
		// keyword "a b" gives "?keyword=a%20b&srpId=…".
		String query = "?keyword=" + Uri.encode(keyword) + "&srpId=" + Uri.encode(srpId);
		final Fragment[] pages = { page(new MultipleFragment(), 0, "srp", "srp/navigation.groovy" + query, keyword, srpId),
				page(new MultipleFragment(), 1, "interest", "interest/navigation.groovy" + query, keyword, srpId),
				page(new SouYueRssFragment(), 2, null, "rss/group.groovy" + query, keyword, srpId) };
		// page() has already set the arguments, so getArguments is not null here.
		pages[0].getArguments().putString("currentTitle", getIntent().getStringExtra("currentTitle"));
		viewPager = (ViewPager) findViewById(R.id.srp_pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the same instances that were built above, one for each of the three
				// positions.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}

	/**
	 * Puts every value under fixed keys the pages read; the RSS page is passed a null type.
	 */
	private static Fragment page(Fragment page, int pos, String type, String url, String title, String srpId) {
		Bundle arguments = new Bundle();
		arguments.putInt("pos", pos);
		arguments.putString("type", type);
		arguments.putString("url", url);
		arguments.putString("title", title);
		arguments.putString("srpid", srpId);
		page.setArguments(arguments);
		return page;
	}
}

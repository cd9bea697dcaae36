/*
 * Gives the pager one page per RSS group, each a fragment whose arguments carry the group's list
 * address and the shared picture flag.
 */
package adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldania.souyue.module.GroupKeywordItem;

import java.util.List;

/**
 * The pages of the RSS groups: one per group, whose arguments name the address of its list ("url")
 * and whether the list shows pictures ("imgable").
 */
public final class RssPagerAdapter extends FragmentPagerAdapter {
	private final List<GroupKeywordItem> items;
	private final boolean imgable;

	public RssPagerAdapter(FragmentManager fragmentManager, List<GroupKeywordItem> items, boolean imgable) {
		super(fragmentManager);
		// Keeps the caller's list, not a copy, so the page count follows later changes to it.
		this.items = items;
		this.imgable = imgable;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle arguments = new Bundle();
		arguments.putString("url", items.get(position).url());
		arguments.putBoolean("imgable", imgable);
		// FragmentPagerAdapter calls getItem only when it holds no fragment for the position, so
		// each page's arguments are built once.
		Fragment page = new Fragment();
		page.setArguments(arguments);
		return page;
	}

	@Override
	public int getCount() {
		return items.size();
	}
}

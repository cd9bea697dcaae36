/*
 * Reads the image list and start index from the Intent, feeds the list to a PhotoPagerAdapter that
 * draws through an ImageFetcher, and lets the adapter's page-selected callback rewrite the index
 * label.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.ui.photoview.PhotoPagerAdapter;
import com.wangluoyingxiao.R;

import java.util.List;

/**
 * Pages through a comment's images (extras imgs, position) with an "n/total" label.
 */
public class ProductImgsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_product_imgs);
		final List<String> images = getIntent().getStringArrayListExtra("imgs");
		final TextView index = (TextView) findViewById(R.id.product_imgs_index);
		// Size 0 makes the fetcher pass no target size, so each image is decoded for its view's
		// own size.
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, images, new ImageFetcher(this, 0));
		adapter.setOnPageSelectedListener(new PhotoPagerAdapter.OnPageSelectedListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are 0-based, so position 2 of a five-image list reads "3/5".
				index.setText((position + 1) + "/" + images.size());
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.product_imgs_pager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}

/*
 * Draws one dot per adapter page in onDraw and redraws whenever the pager changes page or its
 * adapter reports a data change.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the pager, the current page's filled.
 */
public class CirclePageIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener replaces any listener the pager already had.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		// The pager must already have its adapter, or getAdapter returns null here and the call
		// throws.
		pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// The radius is a quarter of the height, so each dot is half as tall as the view.
		float radius = getHeight() / 4f;
		// Dot centres are 4 radii apart, so the row spans 4n-2 radii and is centred; e.g. width
		// 200, height 20 and 3 pages give radius 5, a 50-wide row, and centres at 80, 100 and 120.
		float left = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			// The current item's dot gets the highlight colour and the others light grey.
			paint.setColor(i == viewPager.getCurrentItem() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.LTGRAY);
			canvas.drawCircle(left + i * 4 * radius, getHeight() / 2f, radius, paint);
		}
	}
}

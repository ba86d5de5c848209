/*
 * Hands a fixed list of prebuilt views to a ViewPager, one page per view, and uses each view as
 * its own page key.
 */
package com.dorledex.legislation.news.adapter;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** ViewPager 的页面就是给定的视图 */
public class MainAdapter extends PagerAdapter {
	private final List<View> mViews;

	public MainAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches its key only because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets the same object be added again when the page comes back.
		container.removeView((View) object);
	}
}

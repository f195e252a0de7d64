package com.nordaDex.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per tab: page i shows layouts[i] under the title titles[i]. Only the page of the
 * selected tab is shown; the others are hidden so that they take no drawing time.
 */
public class CustomPagerAdapter extends PagerAdapter {

	private final List<String> titles;
	private final List<LinearLayout> layouts;

	public CustomPagerAdapter(List<String> titles, List<LinearLayout> layouts) {
		this.titles = titles;
		this.layouts = layouts;
	}

	public void setCurrentLayout(int position) {
		for (int i = 0; i < layouts.size(); i++)
			layouts.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public int getCount() {
		return layouts.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = layouts.get(position);
		if (page.getParent() != null)
			((ViewGroup) page.getParent()).removeView(page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

/*
 * Stand-in for com.viewpagerindicator.TabPageIndicator (ViewPagerIndicator library), which is not
 * served for androidx and has no setTabEnabled. A small working tab strip with only the members
 * the app calls: one tab per page of the ViewPager's adapter, titled from getPageTitle; a click on
 * an enabled tab shows its page.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Fills the strip with one text tab per adapter page, colors and centers the tab of the pager's
 * current page on each page change, and forwards every pager event to the listener given to
 * setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xFF1565C0;
	private static final int COLOR_NOT_SELECTED = 0xFF78909C;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager != null)
			mViewPager.removeOnPageChangeListener(this);
		mViewPager = view;
		view.addOnPageChangeListener(this);

		mTabLayout.removeAllViews();
		// Unlike the library, which throws IllegalStateException for a pager without an adapter,
		// this stub has no check and fails at getCount.
		PagerAdapter adapter = view.getAdapter();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextColor(0xFFFFFFFF);
			tab.setPadding(pad, pad, pad, pad);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.isEnabled())
						mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		selectTab(view.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	// A disabled tab is dimmed and ignores clicks.
	public void setTabEnabled(int index, boolean enabled) {
		View tab = mTabLayout.getChildAt(index);
		if (tab == null)
			return;
		tab.setEnabled(enabled);
		tab.setAlpha(enabled ? 1f : 0.4f);
	}

	private void selectTab(int index) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setBackgroundColor(i == index ? COLOR_SELECTED : COLOR_NOT_SELECTED);
		}
		final View selected = mTabLayout.getChildAt(index);
		if (selected != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}

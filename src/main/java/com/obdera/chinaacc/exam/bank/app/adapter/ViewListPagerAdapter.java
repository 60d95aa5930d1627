/*
 * Shows a fixed list of prebuilt views in a ViewPager, mapping each position onto the list with
 * position % pageCount. pageCount is set once in the constructor, so later changes to the list
 * size do not change getCount.
 */
package com.obdera.chinaacc.exam.bank.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.base.core.log.LogUtil;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	private List<View> views;
	private int pageCount;

	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
		// A null list gives zero pages.
		this.pageCount = views == null ? 0 : views.size();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position % pageCount));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// addView throws if the view already has a parent; that failure is only logged, and the
		// same view is still returned.
		try {
			((ViewPager) container).addView(views.get(position % pageCount), 0);
		} catch (Exception e) {
			LogUtil.log("jdoe", "exception：" + e.getMessage());
		}

		return views.get(position % pageCount);
	}
}

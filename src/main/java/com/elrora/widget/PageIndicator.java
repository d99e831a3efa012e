/*
 * Contract for an indicator bound to a ViewPager, which it follows as that pager's page-change
 * listener.
 */
package com.elrora.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
	
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(OnPageChangeListener listener);
	
	public void notifyDataSetChanged();
}

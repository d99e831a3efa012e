/*
 * Extends the shared tab indicator for the teacher sort pages. A tap on the price tab while its
 * page is already showing asks that page's fragment to flip its price order, reload and redraw the
 * tab, instead of switching pages. Leaving the price page puts the price icon back to its default
 * image, and landing on it lets the fragment restore its own icon state. The pager's adapter must
 * be a TeacherViewPagerAdapter so that the price fragment can be fetched by position.
 */
package com.elrivo.six.client.home.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.home.teacher.controller.TeacherViewPagerAdapter;
import com.elrora.widget.TabPagerIndicator;

/**
 * 老师排序 tab 指示器（默认、价格、评价）。价格 tab 再点一次会反转价格排序并切换图标。
 */
public class TeacherPagerIndicator extends TabPagerIndicator {

    /**
     * Must match the price tab's index in setTabView's arrays, where the order nonTv, priceTv,
     * reviewTv puts price at 1.
     */
    private static final int PRICE_POSITION = 1;

    private ImageView priceIcon;

    public TeacherPagerIndicator(Context context) {
        super(context);
    }

    public TeacherPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any page change, because onPageSelected writes to priceIcon.
     */
    public void setTabView(ImageView priceIcon, TextView nonTv, TextView priceTv, TextView reviewTv,
                           View nonView, View priceView, View reviewView) {
        this.priceIcon = priceIcon;
        setTabs(new TextView[]{nonTv, priceTv, reviewTv}, new View[]{nonView, priceView, reviewView});
    }

    @Override
    protected void onTabClick(int position) {
        // Both checks are needed: a first tap on price from another page only switches pages, and
        // a second tap on it re-sorts.
        if (position == PRICE_POSITION && mViewPager.getCurrentItem() == PRICE_POSITION) {
            TeacherFilterPriceFragment fragment = getPriceFragment();
            if (fragment != null) {
                fragment.changeFilter();
                fragment.refreshData();
                fragment.initPriceTabView();
            }
        } else {
            super.onTabClick(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The super call recolours the tabs and informs any outer listener before the icon is
        // adjusted.
        super.onPageSelected(position);
        TeacherFilterPriceFragment fragment = getPriceFragment();
        if (position == PRICE_POSITION && fragment != null && fragment.isAdded()) {
            fragment.initPriceTabView();
        } else if (position != PRICE_POSITION) {
            priceIcon.setImageResource(R.drawable.rate_default);
        }
    }

    private TeacherFilterPriceFragment getPriceFragment() {
        return (TeacherFilterPriceFragment) ((TeacherViewPagerAdapter) mViewPager.getAdapter())
                .getFragmentByPosition(PRICE_POSITION);
    }
}

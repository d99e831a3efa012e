/*
 * Subclasses hand in tab texts and containers through setTabs, and setViewPager then registers the
 * indicator as the pager's page change listener. Taps go through onTabClick to setCurrentItem, and
 * the pager reports the new page back through onPageSelected, which recolours the tabs. All page
 * events are also passed on to an optional outer listener set through setOnPageChangeListener,
 * because the indicator itself fills the pager's listener slot.
 */
package com.elrora.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs kept in step with a ViewPager: a tap on tab i shows page i, and the text of the
 * selected page's tab takes the selected colour.
 */
public class TabPagerIndicator extends LinearLayout implements PageIndicator {

    /**
     * Null until setViewPager is called; setCurrentItem, and so every tab tap, needs it set first.
     */
    protected ViewPager mViewPager;
    private OnPageChangeListener mListener;
    private TextView[] mTabTexts = new TextView[0];
    private int mNormalColor;
    /**
     * Zero means unset: updateTabs then paints every tab in the normal colour, so a selected
     * colour of 0 cannot be used.
     */
    private int mSelectedColor;

    public TabPagerIndicator(Context context) {
        super(context);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The texts and their clickable containers, in page order. The texts' current colour is the
     * unselected one.
     */
    protected void setTabs(TextView[] texts, View[] containers) {
        // texts must hold at least one view, because the first text's current colour becomes the
        // unselected colour for all tabs.
        mTabTexts = texts;
        mNormalColor = texts[0].getCurrentTextColor();
        for (int i = 0; i < containers.length; i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            containers[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
        }
        updateTabs();
    }

    /**
     * A tap on a tab moves the pager to its page.
     */
    protected void onTabClick(int position) {
        setCurrentItem(position);
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        updateTabs();
    }

    private void updateTabs() {
        // With no pager yet, tab 0 counts as current. For example, with page 1 current and a
        // selected colour set, tab 1 gets that colour and tabs 0 and 2 get the normal one.
        int current = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabTexts.length; i++) {
            mTabTexts[i].setTextColor(i == current && mSelectedColor != 0 ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener the pager already had, so other code should register through
        // this indicator's setOnPageChangeListener instead.
        view.setOnPageChangeListener(this);
        updateTabs();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The pager is attached before it is moved, because setCurrentItem goes through
        // mViewPager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are recoloured before the outer listener hears of the new page.
        updateTabs();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

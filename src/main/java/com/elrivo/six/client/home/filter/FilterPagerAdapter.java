/*
 * Maps the filter pager's positions to new filter fragments; created fragments stay in the
 * FragmentManager, so getItem builds a page only when none is held for it yet.
 */
package com.elrivo.six.client.home.filter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 筛选的三个页面：年级、区域、性别，顺序与 FilterTabController 的 tab 一致
 */
public class FilterPagerAdapter extends FragmentPagerAdapter {

    public FilterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2, and anything higher, falls to the default branch and gives the gender
        // filter.
        switch (position) {
            case 0:
                return FilterByGradeFragment.newInstance();
            case 1:
                return FilterByDistrictFragment.newInstance();
            default:
                return FilterByGenderFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}

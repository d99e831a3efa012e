/*
 * Supplies the three teacher list pages of a ViewPager: position 0 is unfiltered, 1 is sorted by
 * price and 2 by review. getItem builds a new fragment each time it is called and records it in
 * fragmentMap, so getFragmentByPosition can hand callers the live instance, for example the price
 * page whose filter they flip.
 */
package com.elrivo.six.client.home.teacher.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;

import com.elrivo.six.client.home.teacher.TeacherFilterNonFragment;
import com.elrivo.six.client.home.teacher.TeacherFilterPriceFragment;
import com.elrivo.six.client.home.teacher.TeacherFilterReviewFragment;

import java.util.Map;

/**
 * 老师FragmentPagerAdapter
 */
public class TeacherViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by pager position and holding the fragment most recently created for it.
     */
    private Map<Integer, Fragment> fragmentMap = new ArrayMap<>();

    public TeacherViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns null until getItem has run for pos; when the adapter rebuilds a page, the newer
     * fragment replaces the older one here.
     */
    public Fragment getFragmentByPosition(int pos) {
        return fragmentMap.get(pos);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = TeacherFilterNonFragment.newInstance();
                break;
            case 1:
                fragment = TeacherFilterPriceFragment.newInstance();
                break;
            case 2:
                fragment = TeacherFilterReviewFragment.newInstance();
                break;
            // Positions outside 0 to 2 store and return null.
            default:
                break;
        }
        fragmentMap.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // One page each for the unfiltered, price and review lists.
        return 3;
    }
}

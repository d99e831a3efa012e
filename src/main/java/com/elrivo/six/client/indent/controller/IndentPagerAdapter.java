/*
 * Creates the three order list fragments for the order pager by position, in the same order as
 * IndentPagerIndicator's tabs. FragmentPagerAdapter keeps created fragments, so getItem runs only
 * for pages that have none yet.
 */
package com.elrivo.six.client.indent.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elrivo.six.client.indent.IndentAllFragment;
import com.elrivo.six.client.indent.IndentIngFragment;
import com.elrivo.six.client.indent.IndentWaitReviewFragment;

/**
 * 订单的三个页面：全部、进行中、待评价
 */
public class IndentPagerAdapter extends FragmentPagerAdapter {

    public IndentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2, and any higher value, falls to the awaiting-review list.
        switch (position) {
            case 0:
                return IndentAllFragment.newInstance();
            case 1:
                return IndentIngFragment.newInstance();
            default:
                return IndentWaitReviewFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}

/*
 * Supplies the home screen's pager with its three fragments by position. FragmentPagerAdapter
 * keeps each created fragment in the FragmentManager and reuses it, so getItem runs only when a
 * page has no fragment yet.
 */
package com.elrivo.six.client.home.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elrivo.six.client.home.HomeFragment;
import com.elrivo.six.client.indent.IndentFragment;
import com.elrivo.six.client.personal.PersonalFragment;

/**
 * 首页的三个页面：首页、订单、个人
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // With getCount fixed at 3, position 2 reaches the default branch and gives the personal
        // page.
        switch (position) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return IndentFragment.newInstance();
            default:
                return PersonalFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}

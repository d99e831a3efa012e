/*
 * Teacher list sorted by price. isPriceUp picks between FILTER_PRICE_UP and FILTER_PRICE_DOWN, and
 * it starts false, so the first load sorts by descending price. changeFilter only flips the flag
 * and initPriceTabView only swaps the arrow icon; neither reloads the list.
 */
package com.elrivo.six.client.home.teacher;

import android.os.Bundle;
import android.widget.ImageView;

import com.elrivo.six.R;

/**
 * 家教类型Fragment
 */
public class TeacherFilterPriceFragment extends BaseTeacherFragment {


    public static TeacherFilterPriceFragment newInstance() {
        TeacherFilterPriceFragment fragment = new TeacherFilterPriceFragment();
        return fragment;
    }

    /**
     * 是否价格上升
     */
    protected boolean isPriceUp = false;

    private ImageView filterView;


    @Override
    protected void initData() {
        getTeacherList(getFilter(), 1);
    }

    @Override
    protected void refreshData() {
        getTeacherList(getFilter(), 1);
    }

    @Override
    protected void loadMoreData() {
        getTeacherList(getFilter(), currentPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arrow is looked up in the host activity's layout, not in the fragment's, so
        // initPriceTabView works only after this has run.
        filterView = (ImageView) getActivity().findViewById(R.id.img_rate_by_price);
    }

    public void initPriceTabView() {
        int imageRes;
        if (isPriceUp) {
            imageRes = R.drawable.rate_up;
        } else {
            imageRes = R.drawable.rate_down;
        }
        filterView.setImageResource(imageRes);
    }

    private int getFilter() {
        // With isPriceUp false this returns FILTER_PRICE_DOWN (2); after one changeFilter call it
        // returns FILTER_PRICE_UP (1).
        return isPriceUp ? FILTER_PRICE_UP : FILTER_PRICE_DOWN;
    }

    public void changeFilter() {
        isPriceUp = !isPriceUp;
    }
}

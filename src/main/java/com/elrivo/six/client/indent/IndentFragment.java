/*
 * Hosts the order list tabs. A ViewPager is fed by IndentPagerAdapter on the child fragment
 * manager and opens on the first page. It is then linked to IndentPagerIndicator, which is given
 * three tab labels and their containers from this layout plus a selected colour. onResume and
 * onPause send Umeng page start and end events under one page name.
 */
package com.elrivo.six.client.indent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseFragment;
import com.elrivo.six.client.indent.controller.IndentPagerAdapter;
import com.elrora.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 上课记录 的 tab 界面（切换全部，进行中、待评价）
 */
public class IndentFragment extends BaseFragment {

    View rootView;

    private ViewPager mViewPager;

    private IndentPagerAdapter mPagerAdapter;

    private IndentPagerIndicator pagerIndicator;


    public static IndentFragment newInstance() {
        IndentFragment fragment = new IndentFragment();
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with false applies the parent's layout params without attaching the
        // view, which the fragment framework does itself.
        rootView = inflater.inflate(R.layout.fragment_indent, container,false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.indent_view_pager);
        pagerIndicator = (IndentPagerIndicator) rootView.findViewById(R.id.indent_pager_indicator);
        // The child fragment manager makes the tab fragments belong to this fragment, so they
        // follow its lifecycle rather than the activity's.
        mPagerAdapter = new IndentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one, so switching tabs does not
        // release the other tabs' views.
        mViewPager.setOffscreenPageLimit(3);

        pagerIndicator.setViewPager(mViewPager);
        initTabView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd in onPause under the same page name so the visit is recorded as
        // one page view.
        MobclickAgent.onPageStart("IndentListTab"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IndentListTab");
    }
    private void initTabView() {
        TextView allTv = (TextView) rootView.findViewById(R.id.indent_all_text);
        TextView ingTv = (TextView) rootView.findViewById(R.id.indent_ongoing_text);
        TextView reviewTv = (TextView) rootView.findViewById(R.id.indent_wait_review_text);
        View allContainer = rootView.findViewById(R.id.indent_all);
        View ingContainer = rootView.findViewById(R.id.indent_ongoing);
        View reviewContainer = rootView.findViewById(R.id.indent_wait_review);
        // The labels for all, ongoing and awaiting review come first, then their containers, in
        // that order.
        pagerIndicator.setTabView(allTv, ingTv, reviewTv, allContainer, ingContainer, reviewContainer);
        pagerIndicator.setSelectedColor(getResources().getColor(R.color.blue_85));
    }

}

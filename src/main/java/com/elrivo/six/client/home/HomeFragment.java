/*
 * Builds the teacher-list tab. It inflates the layout and fills an inner pager of teacher pages,
 * managed through this fragment's child fragment manager. It links that pager to a
 * TeacherPagerIndicator, then gives the indicator the three sort tabs (common, price, comment) and
 * the colour for the selected one. Page visits are reported to Umeng under "TeacherListTab".
 */
package com.elrivo.six.client.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseFragment;
import com.elrivo.six.client.home.teacher.TeacherPagerIndicator;
import com.elrivo.six.client.home.teacher.controller.TeacherViewPagerAdapter;
import com.elrora.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * A simple {@link Fragment} subclass. Use the {@link HomeFragment#newInstance} factory method to create an instance of
 * this fragment.
 */
public class HomeFragment extends BaseFragment {

    private View rootView;

    private TeacherPagerIndicator pagerIndicator;

    private ViewPager viewPager;

    private TeacherViewPagerAdapter viewPagerAdapter;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        pagerIndicator = (TeacherPagerIndicator) rootView.findViewById(R.id.teacher_pager_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.teacher_view_pager);

        // The child fragment manager makes the nested pages part of this fragment's lifecycle
        // rather than the hosting activity's.
        viewPagerAdapter = new TeacherViewPagerAdapter(this.getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setSlide(false);

        // The indicator is bound to the pager before it receives its tab views and colour in
        // initPagerTabView.
        pagerIndicator.setViewPager(viewPager);

        initPagerTabView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart here and onPageEnd in onPause must use the same name.
        MobclickAgent.onPageStart("TeacherListTab");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeacherListTab");
    }

    private void initPagerTabView() {
        // Each sort option has a text label and a surrounding view. The price option also has an
        // icon, which starts with the rate_default image before the indicator takes it over.
        TextView nonTv = (TextView) rootView.findViewById(R.id.text_rate_common);
        TextView priceTv = (TextView) rootView.findViewById(R.id.text_rate_price);
        TextView reviewTv = (TextView) rootView.findViewById(R.id.text_rate_comment);
        View nonView = rootView.findViewById(R.id.rate_by_common);
        View priceView = rootView.findViewById(R.id.rate_by_price);
        View reviewView = rootView.findViewById(R.id.rate_by_comment);
        ImageView priceIcon = (ImageView)rootView.findViewById(R.id.img_rate_by_price);
        priceIcon.setImageResource(R.drawable.rate_default);


        pagerIndicator.setTabView(priceIcon, nonTv, priceTv, reviewTv, nonView, priceView, reviewView);
        pagerIndicator.setSelectedColor(getResources().getColor(R.color.blue_85));

    }

}

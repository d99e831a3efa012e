/*
 * Keeps a three-tab strip and the filter pager in step. Tapping a tab moves the pager to page 0, 1
 * or 2. The pager's page-selected callback then calls changeTabStatus, which shows that tab's
 * divider and draws its text blue. The constructor wires everything at once, so the tab views must
 * already be inflated, and the initial highlight assumes the pager starts on page 0.
 */
package com.elrivo.six.client.home.filter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elrivo.six.R;

public class FilterTabController {

    private Context context;
    private View tabView, divider_grade, divider_district, divider_gender;
    /**
     * The pager is the app's own widget class. Only its listener type comes from the support
     * library ViewPager imported above.
     */
    private com.elrora.widget.ViewPager viewPager;
    private TextView text_grade, text_district, text_gender;

    public FilterTabController(Context context, View view, com.elrora.widget.ViewPager viewPager) {
        this.context = context;
        this.tabView = view;
        this.viewPager = viewPager;
        initView();
    }

    private void initView() {
        // The two listener fields are set by instance initializers, which run before the
        // constructor body, so they are not null when initView uses them.
        viewPager.setOnPageChangeListener(onPageChangeListener);
        tabView.findViewById(R.id.filter_grade).setOnClickListener(onClickListener);
        tabView.findViewById(R.id.filter_district).setOnClickListener(onClickListener);
        tabView.findViewById(R.id.filter_gender).setOnClickListener(onClickListener);
        divider_grade = tabView.findViewById(R.id.divider_grade);
        divider_district = tabView.findViewById(R.id.divider_district);
        divider_gender = tabView.findViewById(R.id.divider_gender);

        text_grade = (TextView) tabView.findViewById(R.id.text_grade);
        text_district = (TextView) tabView.findViewById(R.id.text_district);
        text_gender = (TextView) tabView.findViewById(R.id.text_gender);
        // The activity sets page 0 before this listener is attached, so the first highlight is
        // applied by hand.
        changeTabStatus(0);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab ids map to pages 0, 1 and 2 in the same order changeTabStatus uses. Any other id
            // is ignored.
            switch (v.getId()) {
                case R.id.filter_grade:
                    viewPager.setCurrentItem(0);
                    break;

                case R.id.filter_district:
                    viewPager.setCurrentItem(1);
                    break;

                case R.id.filter_gender:
                    viewPager.setCurrentItem(2);
                    break;

            }
        }

    };

    /**
     * All three tabs are reset first, then only the selected one is marked. A position outside 0
     * to 2 leaves every tab grey with no divider.
     */
    private void changeTabStatus(int position) {
        divider_gender.setVisibility(View.INVISIBLE);
        divider_district.setVisibility(View.INVISIBLE);
        divider_grade.setVisibility(View.INVISIBLE);
        text_grade.setTextColor(context.getResources().getColor(R.color.grey_88));
        text_district.setTextColor(context.getResources().getColor(R.color.grey_88));
        text_gender.setTextColor(context.getResources().getColor(R.color.grey_88));

        switch (position) {
            case 0:
                divider_grade.setVisibility(View.VISIBLE);
                text_grade.setTextColor(context.getResources().getColor(R.color.blue_85));
                break;
            case 1:
                divider_district.setVisibility(View.VISIBLE);
                text_district.setTextColor(context.getResources().getColor(R.color.blue_85));
                break;
            case 2:
                divider_gender.setVisibility(View.VISIBLE);
                text_gender.setTextColor(context.getResources().getColor(R.color.blue_85));
                break;
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tab clicks also reach this through setCurrentItem, so the tab highlight only changes
            // here.
            changeTabStatus(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}

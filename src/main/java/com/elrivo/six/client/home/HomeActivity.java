/*
 * Hosts the home screen: a pager of tab pages under a shared title bar, with a row of three bottom
 * tabs. initView builds the pager, then creates a TabController that wires tab clicks and page
 * changes. On every page selection, the controller rebuilds the tab states and the title bar. Page
 * 0's title bar opens a location picker for a result, and the picked location comes back through
 * onActivityResult into the location label. Page 0's title bar also opens a filter screen. The
 * indent tab needs a logged-in user, and Back moves the whole task to the background.
 */
package com.elrivo.six.client.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.Preferences;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.home.controller.HomePagerAdapter;
import com.elrivo.six.client.home.filter.FilterActivity;
import com.elrivo.six.client.home.location.LocateActivity;
import com.elrivo.six.client.login.LoginActivity;
import com.galrono.manager.auth.UserAuthHandle;
import com.elrora.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import six.five.com.mylibrary.util.LogUtils;

public class HomeActivity extends SimpleBarActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /** ViewPager */
    private ViewPager viewPager;

    private HomePagerAdapter pagerAdapter;

    /**
     * The three tab labels mark the selected page by being the only one enabled. locationTv is the
     * title-bar label that onActivityResult overwrites.
     */
    private TextView homeTv, indentTv, personalTv, locationTv;

    private SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
    }

    private void initView() {
        homeTv = (TextView) findViewById(R.id.tv_homepage);
        indentTv = (TextView) findViewById(R.id.tv_indent);
        personalTv = (TextView) findViewById(R.id.tv_personal);
        locationTv = (TextView) findViewById(R.id.title_bar_location);
        // titleBar must be set before the TabController is created below, because the controller's
        // constructor calls changeTabStatus, which uses it.
        titleBar = getTitleBar();

        viewPager = (ViewPager) findViewById(R.id.home_view_pager);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 covers the three tab positions, 0 to 2, that the controller below handles.
        viewPager.setOffscreenPageLimit(3);

        // The controller is not stored in a field. It stays reachable through the listeners it
        // registers, because their anonymous classes hold a reference to it.
        new TabController();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause below. Each resume must be matched by a
        // pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_LOCATE (sent by the page-0 location button) with RESULT_LOCATE
        // and a non-null intent updates the location label. Any other result is ignored.
        if (requestCode == Constants.REQUEST_LOCATE && resultCode == Constants.RESULT_LOCATE) {// 选择地址成功，
            if (data != null) {
                // If the "location" extra is absent, the label is set from a null string.
                String location = data.getStringExtra("location");
                locationTv.setText(location);
                LogUtils.e(TAG, location);
            }
        }
    }

    /**
     * Connects the bottom tabs and page swipes to one routine, changeTabStatus, so a tab click and
     * a swipe end in the same title-bar and tab state.
     */
    private class TabController {
        public TabController() {
            initViews();
        }

        private void initViews() {
            viewPager.setOnPageChangeListener(onPageChangeListener);

            findViewById(R.id.tab_home).setOnClickListener(onClickListener);
            findViewById(R.id.tab_indent).setOnClickListener(onClickListener);
            findViewById(R.id.tab_personal).setOnClickListener(onClickListener);

            // setCurrentItem(0) ran in initView before this listener was registered, so no
            // page-selected callback fires for the first page. The initial state is applied here
            // directly.
            changeTabStatus(0);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tab_home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.tab_indent:
                        // A user with no stored info is sent to login and kept on page 0. Only a
                        // logged-in user reaches page 1.
                        if (UserAuthHandle.getUserInfo(HomeActivity.this) == null) {
                            LoginActivity.start(HomeActivity.this);
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(1);
                        }
                        break;
                    case R.id.tab_personal:
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        };

        android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener = new android.support.v4.view.ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only selection matters here. The scroll callbacks below are left empty.
                changeTabStatus(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        private void changeTabStatus(int position) {
            // Every tab and title-bar button is reset first, so only the selected page's state
            // remains. The location and filter buttons are restored only for page 0.
            homeTv.setEnabled(false);
            indentTv.setEnabled(false);
            personalTv.setEnabled(false);

            titleBar.showBackButton(false);
            titleBar.hideRightButton();

            switch (position) {
                case 0:
                    homeTv.setEnabled(true);
                    titleBar.setTitle(getString(R.string.homepage));
                    // Preferences.getLocation() is read again each time page 0 is selected, and
                    // its value becomes the button's label.
                    titleBar.showBackButton(Preferences.getLocation(), R.drawable.locate, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, LocateActivity.class);
                            // REQUEST_LOCATE must match the check in onActivityResult, or the
                            // picked location is dropped.
                            startActivityForResult(intent, Constants.REQUEST_LOCATE);
                        }
                    });
                    // The filter button exists only while page 0 is selected, because the reset
                    // above removes the right button for every page.
                    titleBar.addRightButton(getString(R.string.filter), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            FilterActivity.start(HomeActivity.this);
                        }
                    });

                    break;
                case 1:
                    indentTv.setEnabled(true);
                    titleBar.setTitle(getString(R.string.indent));
                    break;
                case 2:
                    personalTv.setEnabled(true);
                    titleBar.setTitle(getString(R.string.personal));
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Instead of finishing this activity, the whole task is sent to the background. The
        // activity and its pages survive and reappear when the user returns.
        moveTaskToBack(true);
    }
}

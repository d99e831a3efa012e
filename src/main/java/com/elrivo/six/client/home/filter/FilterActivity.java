/*
 * Shows the filter screen: a title bar whose confirm button closes the screen, and a pager of
 * filter pages switched by a tab strip. The activity builds the pager and its adapter, then hands
 * the pager and the tab container to FilterTabController, which keeps the tabs and pages in step.
 */
package com.elrivo.six.client.home.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrora.widget.ViewPager;

public class FilterActivity extends SimpleBarActivity {


    private ViewPager viewPager;
    private FilterPagerAdapter adapter;
    private SimpleTitleBar titleBar;
    private String TAG = FilterActivity.class.getName();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FilterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        initView();

    }

    private void initView() {
        titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.filter));
        titleBar.addRightButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        View tabView = findViewById(R.id.filter_tab_container);
        viewPager = (ViewPager) findViewById(R.id.filter_view_pager);
        viewPager.setSlide(false);
        adapter = new FilterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one, so none of the three tabbed
        // pages is rebuilt and a page's selection stays while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // Not stored in a field: the controller stays alive through the listeners it registers on
        // the pager and tab views.
        new FilterTabController(this, tabView, viewPager);
    }


}

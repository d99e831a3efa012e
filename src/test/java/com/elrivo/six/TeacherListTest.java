/*
 * Robolectric tests of the home screen's teacher data: the base data and upload token fetched at
 * start, the first tab's list and its pull-down reload, and the order of the price and review
 * tabs. Each view test builds HomeActivity into the activity field through start. It then reaches
 * a tab's list through the fragment that the ViewPager adapter keeps at that position. teachers
 * keeps only adapter items that are Teacher instances, so header rows never count. Every check
 * that depends on a load is wrapped in waitFor with a described condition.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.home.controller.TeacherAdapter;
import com.elrivo.six.client.home.teacher.controller.TeacherViewPagerAdapter;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.Teacher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeacherListTest extends AppTestBase {

    private HomeActivity activity;

    @Test
    public void startFetchesTheBaseDataAndTheUploadToken() throws Exception {
        final IBaseDataApi api = ApiProxy.getApiManager(IBaseDataApi.class);
        // The base data is read through the same api until it is non-null, then fetched once more
        // for the assertions.
        waitFor("base data", () -> api.getDataBase(app()) != null);
        BaseData data = api.getDataBase(app());
        assertEquals("深圳市", data.cities.get(0).name);
        assertEquals(12, data.grades.size());
        // getString falls back to an empty default, so this wait holds until a token is stored
        // under qi_niu_token in the local_data preferences.
        waitFor("upload token", () -> !app().getSharedPreferences("local_data", 0)
                .getString("qi_niu_token", "").isEmpty());
    }

    @Test
    public void homeListShowsPageOneOfTheTeachersAndPullDownReloadsIt() throws Exception {
        start();
        // Page one means exactly ten Teacher items on tab 0.
        waitFor("page 1", () -> teachers(0).size() == 10);
        ListView list = list(0);
        // The ListView's adapter is a HeaderViewListAdapter that counts header rows first, so
        // position getHeaderViewsCount() is the first teacher row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("李明华", text(row, R.id.item_teacher_name));
        assertEquals("高中数学/物理/化学", text(row, R.id.item_teacher_class));
        assertEquals("120元/课时", text(row, R.id.item_teacher_price));

        TeacherAdapter adapter = (TeacherAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Emptying the wrapped adapter makes the later wait prove that the pull-down fetched page
        // one again, rather than passing on the rows already shown.
        adapter.setData(new ArrayList<Teacher>());
        // The list's grandparent view is what pullDown drags.
        pullDown((View) list.getParent().getParent());
        waitFor("reload", () -> teachers(0).size() == 10);
    }

    @Test
    public void priceTabSortsByPriceASecondTapReversesAndReviewTabSortsByScore() throws Exception {
        start();
        ImageView priceIcon = (ImageView) activity.findViewById(R.id.img_rate_by_price);
        // Tapping the price tab switches the pager to item 1.
        activity.findViewById(R.id.rate_by_price).performClick();
        assertEquals(1, pager().getCurrentItem());
        // Direction -1 demands that each price be strictly below the one before it.
        waitFor("prices high to low", () -> isSortedByPrice(teachers(1), -1));
        assertEquals(R.drawable.rate_down, shadowOf(priceIcon.getDrawable()).getCreatedFromResId());

        // A second tap on the same tab flips the order to ascending and swaps the icon to rate_up.
        activity.findViewById(R.id.rate_by_price).performClick();
        waitFor("prices low to high", () -> isSortedByPrice(teachers(1), 1));
        assertEquals(R.drawable.rate_up, shadowOf(priceIcon.getDrawable()).getCreatedFromResId());
        // In ascending order the first and cheapest teacher costs 75.
        assertEquals(75, teachers(1).get(0).price);

        activity.findViewById(R.id.rate_by_comment).performClick();
        assertEquals(2, pager().getCurrentItem());
        // The review tab is item 2, and its order is checked as non-increasing score_global, so
        // ties pass here, unlike in the strict price check.
        waitFor("review order", () -> teachers(2).size() == 10);
        List<Teacher> byReview = teachers(2);
        assertEquals("刘洋", byReview.get(0).name);
        for (int i = 1; i < byReview.size(); i++) {
            assertTrue(byReview.get(i - 1).exp.score_global >= byReview.get(i).exp.score_global);
        }
    }

    private void start() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private android.support.v4.view.ViewPager pager() {
        return (android.support.v4.view.ViewPager) activity.findViewById(R.id.teacher_view_pager);
    }

    private ListView list(int page) {
        // The fragment's root view holds the PullToRefreshListView, and getRefreshableView unwraps
        // it to the inner ListView.
        View root = ((TeacherViewPagerAdapter) pager().getAdapter()).getFragmentByPosition(page).getView();
        return ((PullToRefreshListView) root.findViewById(R.id.teacher_list_view)).getRefreshableView();
    }

    private List<Teacher> teachers(int page) {
        List<Teacher> result = new ArrayList<Teacher>();
        ListView list = list(page);
        // Positions come from the ListView's adapter, so header positions are included and the
        // instanceof check drops them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Teacher) {
                result.add((Teacher) list.getAdapter().getItem(i));
            }
        }
        return result;
    }

    /**
     * Integer.compare gives exactly -1, 0 or 1, so each adjacent pair must compare as direction: 1
     * means strictly rising and -1 strictly falling, and equal neighbours fail both. For example,
     * prices 120, 90, 75 compare -1, -1 and pass for -1. A list shorter than two returns false, so
     * a wait on an empty page keeps waiting.
     */
    private static boolean isSortedByPrice(List<Teacher> teachers, int direction) {
        if (teachers.size() < 2) {
            return false;
        }
        for (int i = 1; i < teachers.size(); i++) {
            if (Integer.compare(teachers.get(i).price, teachers.get(i - 1).price) != direction) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Robolectric tests drive the filter screen that the home screen's right bar button opens: the
 * grade list and its subject list, the district and gender tabs of its ViewPager, and the confirm
 * button that finishes it. Each test first waits for the base data through the IBaseDataApi proxy.
 * The second test then writes an extended copy as JSON under "local_data"/"base_data" before any
 * screen is built, and the third blanks that stored value. The helpers read rows straight from
 * list adapters, so no layout pass is needed, and they use the filter field each test sets.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.home.filter.FilterActivity;
import com.elrivo.six.client.home.filter.FilterByDistrictFragment;
import com.elrivo.six.client.home.filter.FilterByGenderFragment;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.City;
import com.galrono.manager.model.District;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import six.five.com.mylibrary.util.GsonUtil;
import six.five.com.mylibrary.util.PreferencesUtil;

public class FilterActivityTest extends AppTestBase {

    /**
     * Set by each test before list() is used, since list() searches this activity's fragment
     * manager.
     */
    private FilterActivity filter;

    @Test
    public void gradeThenItsSubjectsThenDistrictAndGenderTabsAndConfirmCloses() throws Exception {
        IBaseDataApi baseData = ApiProxy.getApiManager(IBaseDataApi.class);
        // The filter lists are built from the base data, which arrives asynchronously, so the test
        // polls until the proxy returns a non-null value.
        waitFor("base data", () -> baseData.getDataBase(app()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(app().getString(R.string.filter), text(home.getWindow().getDecorView(), R.id.bar_right_btn));
        home.findViewById(R.id.bar_right_btn).performClick();
        // The filter activity is built from the intent that the home button click started, so it
        // gets the same extras the app sends.
        filter = Robolectric.buildActivity(FilterActivity.class, nextStarted(home)).setup().get();

        ListView grades = (ListView) filter.findViewById(R.id.list_grade_main);
        // Twelve grade rows are expected, and index 9 is "高一"; clicking that row fills the sub
        // list with the nine subjects asserted next.
        assertEquals(12, rows(grades).size());
        assertEquals("高一", rows(grades).get(9));
        click(grades, 9);
        assertEquals("[语文, 数学, 英语, 物理, 化学, 生物, 历史, 地理, 政治]",
                rows((ListView) filter.findViewById(R.id.list_grade_sub)).toString());

        filter.findViewById(R.id.filter_district).performClick();
        // Clicking the district tab moves the pager to item 1, shows only the district divider and
        // turns the district label blue_85.
        assertEquals(1, ((ViewPager) filter.findViewById(R.id.filter_view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.divider_district).getVisibility());
        assertEquals(View.INVISIBLE, filter.findViewById(R.id.divider_grade).getVisibility());
        assertEquals(app().getResources().getColor(R.color.blue_85),
                ((TextView) filter.findViewById(R.id.text_district)).getCurrentTextColor());
        List<String> districts = rows(list(FilterByDistrictFragment.class));
        // Row 0 is the "不限" entry; it is not a district name, so the check below skips it.
        assertEquals("不限", districts.get(0));
        List<String> known = new ArrayList<String>();
        for (City city : baseData.getDataBase(app()).cities) {
            for (District d : city.districts) {
                known.add(d.district_name);
            }
        }
        // The size check requires at least one real district, because containsAll on an empty tail
        // would pass. Order and completeness are only checked by the next test.
        assertTrue(districts.size() > 1 && known.containsAll(districts.subList(1, districts.size())));

        filter.findViewById(R.id.filter_gender).performClick();
        // The gender tab is pager item 2, and its list is the fixed "不限" entry plus two rows.
        assertEquals(2, ((ViewPager) filter.findViewById(R.id.filter_view_pager)).getCurrentItem());
        assertEquals("[不限, 男, 女]", rows(list(FilterByGenderFragment.class)).toString());

        filter.findViewById(R.id.bar_right_btn).performClick();
        // Confirming is only checked to finish the activity; no result data is inspected.
        assertTrue(filter.isFinishing());
    }

    @Test
    public void districtPageListsTheDistrictsOfEveryCity() throws Exception {
        IBaseDataApi baseData = ApiProxy.getApiManager(IBaseDataApi.class);
        waitFor("base data", () -> baseData.getDataBase(app()) != null);
        // The cached base data is changed in memory and written back as JSON; the expected list at
        // the end shows that the district page reads this stored copy.
        BaseData data = baseData.getDataBase(app());
        City second = new City();
        second.name = "广州市";
        second.districts = new ArrayList<District>();
        for (String name : new String[] {"天河区", "越秀区"}) {
            District d = new District();
            d.district_name = name;
            second.districts.add(d);
        }
        data.cities.add(second);
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").putString("base_data",
                GsonUtil.getGson().toJson(data));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bar_right_btn).performClick();
        filter = Robolectric.buildActivity(FilterActivity.class, nextStarted(home)).setup().get();
        // The districts come city by city in list order: the first city's seven, then the two
        // added here, after "不限", which makes ten rows.
        assertEquals("[不限, 罗湖区, 福田区, 南山区, 宝安区, 龙岗区, 龙华区, 光明区, 天河区, 越秀区]",
                rows(list(FilterByDistrictFragment.class)).toString());
    }

    @Test
    public void filterOpensBeforeTheBaseDataHasArrived() throws Exception {
        // Waiting first lets the base data request finish before the stored copy is blanked.
        waitFor("base data", () -> ApiProxy.getApiManager(IBaseDataApi.class).getDataBase(app()) != null);
        // as on a first start whose base data request has not been answered
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").putString("base_data", "");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bar_right_btn).performClick();
        filter = Robolectric.buildActivity(FilterActivity.class, nextStarted(home)).setup().get();
        // Only the page switch and the confirm button are checked here; no list content is
        // asserted.
        filter.findViewById(R.id.filter_district).performClick();
        assertEquals(1, ((ViewPager) filter.findViewById(R.id.filter_view_pager)).getCurrentItem());
        filter.findViewById(R.id.bar_right_btn).performClick();
        assertTrue(filter.isFinishing());
    }

    /**
     * Returns the list_general ListView of the first fragment of the given class. The fragment's
     * view must already exist; if no fragment matches, an AssertionError is thrown.
     */
    private ListView list(Class<? extends Fragment> page) {
        for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.list_general);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * Builds every row with getView and no convert view, so it works on unlaid lists. Each row
     * view must be a TextView, or the cast fails.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    private static void click(ListView list, int position) {
        // The row view is freshly built, and the position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}

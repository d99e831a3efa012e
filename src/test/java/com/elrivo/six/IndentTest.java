/*
 * Tests for the orders tab of the home screen and for the order detail screen. Orders are created
 * and paid through the order and pay helpers of ApiCallsTest, and each test logs in with its own
 * phone number. The orders tab is then opened, and its lists are read from the child fragments of
 * IndentFragment. PAGES maps a page index to its fragment class, and all helpers read the home
 * field, so openOrdersTab must run before any of them.
 */
package com.elrivo.six;

import static com.elrivo.six.ApiCallsTest.order;
import static com.elrivo.six.ApiCallsTest.pay;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.indent.IndentAllFragment;
import com.elrivo.six.client.indent.IndentDetailActivity;
import com.elrivo.six.client.indent.IndentFragment;
import com.elrivo.six.client.indent.IndentIngFragment;
import com.elrivo.six.client.indent.IndentWaitReviewFragment;
import com.elrivo.six.client.pay.PayActivity;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.IndentSchedule;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class IndentTest extends AppTestBase {

    /**
     * The indices 0 to 2 match the pager items that the indent_all, indent_ongoing and
     * indent_wait_review tabs select, as the getCurrentItem assertions show.
     */
    private static final Class<?>[] PAGES = {IndentAllFragment.class, IndentIngFragment.class,
            IndentWaitReviewFragment.class};

    /**
     * Set by openOrdersTab and read by every helper below.
     */
    private HomeActivity home;

    @Test
    public void ordersTabListsTheOrdersOfEachFilterRefreshesAndOpensTheDetail() throws Exception {
        String[] codes = anUnpaidAndAPaidOrder("13800000001");
        String unpaid = codes[0];
        String paid = codes[1];
        // The all list puts the newest order first. Row 0 is the paid order and row 1 the unpaid
        // one; after a third order the unpaid one moves to index 2.
        View row = row(0, 0);
        assertEquals("张伟", text(row, R.id.item_indent_teacher_name));
        assertEquals("老师上门", text(row, R.id.item_indent_class_method));
        assertEquals("高一物理", text(row, R.id.item_indent_subject));
        assertEquals("剩余4课时", text(row, R.id.item_indent_state));
        // The phone is shown with its middle four digits masked: "13800000001" becomes
        // "138****0001".
        assertEquals("138****0001", text(row, R.id.item_indent_phone));
        assertEquals("店内授课", text(row(0, 1), R.id.item_indent_class_method));
        assertEquals("等待支付", text(row(0, 1), R.id.item_indent_state));

        home.findViewById(R.id.indent_ongoing).performClick();
        assertEquals(1, pager().getCurrentItem());
        assertEquals(app().getResources().getColor(R.color.blue_85),
                ((TextView) home.findViewById(R.id.indent_ongoing_text)).getCurrentTextColor());
        // The ongoing page loads its own list, so the test waits until it holds exactly one order,
        // the paid one.
        waitFor("ongoing orders", () -> indents(1).size() == 1);
        assertEquals(paid, indents(1).get(0).order_code);
        home.findViewById(R.id.indent_wait_review).performClick();
        assertEquals(2, pager().getCurrentItem());
        // A count of zero would also hold before loading, so the test waits for the refresh to end
        // before asserting the review page is empty.
        waitFor("review list loaded", () -> !refreshView(2).isRefreshing());
        assertEquals(0, indents(2).size());

        // The third order is placed after the tab was loaded, so it only appears after the
        // pull-down refresh.
        String third = order("T1002", 2, 1, "语文");
        home.findViewById(R.id.indent_all).performClick();
        pullDown(refreshView(0));
        waitFor("reload", () -> indents(0).size() == 3);
        assertEquals(third, indents(0).get(0).order_code);

        // The detail intent carries the clicked Indent as a serializable extra under
        // Constants.INDENT.
        Intent detail = clickRow(0, 2);
        assertEquals(IndentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, ((Indent) detail.getSerializableExtra(Constants.INDENT)).order_code);
    }

    @Test
    public void detailShowsTheOrderPaysAnUnpaidOneAndHidesTheBarOfAPaidOne() throws Exception {
        String unpaid = anUnpaidAndAPaidOrder("13800000002")[0];
        // The unpaid order's lessons are read from the list before the detail opens, so the
        // detail's date rows can be compared with them.
        List<IndentSchedule> lessons = indents(0).get(1).schedule_list;

        // The controller is kept to replay the stop and resume lifecycle after the payment screen.
        ActivityController<IndentDetailActivity> shown = Robolectric.buildActivity(IndentDetailActivity.class,
                clickRow(0, 1)).setup();
        IndentDetailActivity detail = shown.get();
        View root = detail.getWindow().getDecorView();
        assertEquals("李明华", text(root, R.id.item_teacher_name));
        assertEquals("店内授课", text(root, R.id.item_teacher_class_type));
        assertEquals("高一数学", text(root, R.id.item_teacher_class_name));
        assertEquals("等待支付", text(root, R.id.item_indent_state));
        assertEquals("¥120/课时", text(root, R.id.class_price));
        assertEquals("4课时", text(root, R.id.total_hours));
        // The total is the unit price times the hours: 120 × 4 = 480.
        assertEquals("¥480", text(root, R.id.total_price));
        assertEquals("小明", text(root, R.id.confirm_indent_student_name));
        assertEquals("13800000002", text(root, R.id.confirm_indent_phone));
        assertEquals("订单编号：" + unpaid, text(root, R.id.text_indent_code));
        assertEquals("上课地址：深圳市福田区深南大道1001号", text(root, R.id.text_indent_address));
        LinearLayout dates = (LinearLayout) detail.findViewById(R.id.layout_indent_time);
        assertEquals(2, dates.getChildCount());
        assertEquals(lessons.get(0).date, ((TextView) dates.getChildAt(0)).getText().toString());
        assertEquals(lessons.get(1).date, ((TextView) dates.getChildAt(1)).getText().toString());
        assertEquals(((TextView) root.findViewById(R.id.text_indent_code)).getTextSize(),
                ((TextView) dates.getChildAt(0)).getTextSize(), 0.01);

        assertEquals("去支付", text(root, R.id.btn_to_pay));
        detail.findViewById(R.id.btn_to_pay).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted(detail)).setup().get();
        assertEquals(unpaid, text(pay.getWindow().getDecorView(), R.id.text_pay_code));
        assertEquals("¥480", text(pay.getWindow().getDecorView(), R.id.text_pay_amount));
        // back from the payment screen: each lesson date is listed once
        shown.pause().stop().restart().start().resume();
        assertEquals(2, dates.getChildCount());

        IndentDetailActivity paidDetail = Robolectric.buildActivity(IndentDetailActivity.class, clickRow(0, 0))
                .setup().get();
        assertEquals("剩余4课时", text(paidDetail.getWindow().getDecorView(), R.id.item_indent_state));
        // A paid order shows its remaining hours and hides the bottom bar that holds the pay
        // button.
        assertEquals(View.GONE, paidDetail.findViewById(R.id.bottom_opt_bar).getVisibility());
    }

    /** Logs in, orders twice, pays the second order and shows the orders tab; answers both codes. */
    private String[] anUnpaidAndAPaidOrder(String phone) throws Exception {
        logIn(phone);
        String unpaid = order("T1001", 2, 2, "数学");
        String paid = order("T1003", 1, 4, "物理");
        // The payment happens before openOrdersTab builds the home screen, so the first load
        // already shows that order as paid.
        pay(paid);
        openOrdersTab();
        waitFor("all orders", () -> indents(0).size() == 2);
        return new String[]{unpaid, paid};
    }

    private void openOrdersTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab click needs the login done by logIn, or it starts LoginActivity instead, as
        // HomeActivityTest shows.
        home.findViewById(R.id.tab_indent).performClick();
    }

    private ViewPager pager() {
        return (ViewPager) home.findViewById(R.id.indent_view_pager);
    }

    /**
     * Finds IndentFragment among home's fragments, then the child fragment of the class
     * PAGES[page], and returns its list. The page's view must exist; otherwise an AssertionError
     * is thrown.
     */
    private PullToRefreshListView refreshView(int page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndentFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (PAGES[page].isInstance(p)) {
                        return (PullToRefreshListView) p.getView().findViewById(R.id.indent_list_view);
                    }
                }
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * Keeps only adapter items that are Indent objects and skips any other item.
     */
    private List<Indent> indents(int page) {
        List<Indent> result = new ArrayList<Indent>();
        ListView list = refreshView(page).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Indent) {
                result.add((Indent) list.getAdapter().getItem(i));
            }
        }
        return result;
    }

    private View row(int page, int index) {
        ListView list = refreshView(page).getRefreshableView();
        // Header views shift adapter positions, so the data index is offset by the header count:
        // with one header, index 0 is position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private Intent clickRow(int page, int index) {
        ListView list = refreshView(page).getRefreshableView();
        int position = list.getHeaderViewsCount() + index;
        // Unlike the click helper in FilterActivityTest, the adapter's real item id is passed. The
        // intent that the click started is returned.
        list.performItemClick(row(page, index), position, list.getAdapter().getItemId(position));
        return nextStarted(home);
    }
}

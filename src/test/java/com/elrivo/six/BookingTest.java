/*
 * Walks the student's booking screens against the StubServer: from the home teacher list through
 * the profile, BuyClassTimeActivity and its chooser screens, then PickTimeActivity and
 * ConfirmActivity, and reads the stored order back with PayTest.myOrders. choose() opens a
 * chooser: it clicks in the caller, keeps the started intent in request and builds the chooser.
 * done() checks that the chooser finished and hands its result to the caller for that request, so
 * each done must follow the choose that opened that chooser. Two tests first rewrite the cached
 * base data in preferences. A lesson-time cell's id is the day offset times three plus the slot.
 */
package com.elrivo.six;

import static android.os.Looper.getMainLooper;
import static com.elrivo.six.PayTest.click;
import static com.elrivo.six.PayTest.open;
import static com.elrivo.six.PayTest.order;
import static com.elrivo.six.PayTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.Preferences;
import com.elrivo.six.client.book.*;
import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.home.teacher.controller.TeacherViewPagerAdapter;
import com.elrivo.six.client.pay.PayActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.City;
import com.galrono.manager.model.District;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.IndentSchedule;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import six.five.com.mylibrary.util.GsonUtil;
import six.five.com.mylibrary.util.PreferencesUtil;

public class BookingTest extends AppTestBase {

    /**
     * The intent of the chooser opened last; done() passes it to receiveResult so that the caller
     * sees the answer to that request.
     */
    private static Intent request;

    @Test
    public void aStoreBookingFromTheTeacherListReachesTheServerAsAnOrder() throws Exception {
        logIn("13900000061");
        // bookFromList returns once a dialog has appeared, and that dialog's text is the one
        // checked here.
        BuyClassTimeActivity buy = bookFromList(0);
        assertEquals(app().getString(R.string.dialog_content_test),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog_content));
        // With nothing chosen yet, the next-step button only shows a toast.
        click(buy, R.id.btn_buy_class_next_step);
        assertEquals("请填写完整的课程信息", lastToast());

        ChooseSubjectActivity subject = choose(buy, R.id.layout_buy_class_subject, ChooseSubjectActivity.class);
        assertEquals("[高一, 高二, 高三毕业班]", items(subject.findViewById(R.id.list_choose_subject_grade)).toString());
        assertEquals("[数学, 物理, 化学]", items(subject.findViewById(R.id.list_choose_subject_subject)).toString());
        // Confirming with no grade or subject picked is refused with a toast.
        click(subject, R.id.bar_right_btn);
        assertEquals("请选择年级和科目", lastToast());
        // Grade row 2 and subject row 1 of the lists above, which read back as 高三毕业班物理.
        chooseSubject(buy, subject, 2, 1);
        assertEquals("高三毕业班物理", shown(buy, R.id.text_buy_class_subject));

        ChooseStoreActivity store = choose(buy, R.id.layout_buy_class_choose_what, ChooseStoreActivity.class);
        // PullToRefreshListView wraps a plain ListView whose header rows come before the data, so
        // tap positions are offset by getHeaderViewsCount.
        ListView shops = ((PullToRefreshListView) store.findViewById(R.id.store_list_view)).getRefreshableView();
        waitFor("the 3 shops of the first city", () -> items(shops).size() == 3);
        tap(shops, shops.getHeaderViewsCount());
        // Passing 0 means no confirm click: tapping a shop finishes the chooser by itself, so done
        // only delivers the result.
        done(buy, store, 0);
        assertEquals("福田中心店", shown(buy, R.id.text_book_class_choose_what));
        // Package option 1 costs ¥1040, that is 8 periods at 130, the rate the order carries
        // below.
        choosePackage(buy, R.id.layout_book_class_time_1);
        assertEquals("¥1040", shown(buy, R.id.text_buy_class_price));

        click(buy, R.id.btn_buy_class_next_step);
        PickTimeActivity pick = open(PickTimeActivity.class, nextStarted(buy));
        LocalDate today = LocalDate.now();
        int holiday = 10;
        // getValue runs from 1 for Monday to 7 for Sunday, so (13 − v) % 7 is the number of days
        // to the coming Saturday: Monday gives 12 % 7 = 5, Saturday 0, Sunday 6. sun follows it
        // and wraps to 0 on a Sunday.
        int sat = (13 - today.getDayOfWeek().getValue()) % 7;
        int sun = (sat + 1) % 7;
        // The coming Monday has no cell, while the Monday 14 to 20 days on has one, so weekday
        // cells appear only from offset holiday on.
        assertNull(pick.findViewById((sat + 2) % 7 * 3));
        assertNotNull(pick.findViewById(((sat + 2) % 7 + 14) * 3));
        // A click listener on the Saturday cell shows that the schedule answer has been applied.
        waitFor("the schedule", () -> pick.findViewById(sat * 3).hasOnClickListeners());
        TreeSet<String> slots = new TreeSet<>();
        // Later Saturdays below holiday, all in slot 0; the first click is expected to pick them
        // along with the day itself.
        for (int d = sat + 7; d < holiday; d += 7) {
            slots.add(today.plusDays(d) + "#0");
        }
        click(pick, sat * 3);
        // One click spends two periods for the day and two for each later Saturday: 8 − 2 − 2 ×
        // size = 6 − 2 × size.
        assertEquals("" + (6 - 2 * slots.size()), shown(pick, R.id.text_pick_time_remain));
        // Clicking the day again drops only that day; its later Saturdays stay picked, so slots
        // keeps them.
        click(pick, sat * 3);
        for (int d = sun; d < holiday; d += 7) {
            slots.add(today.plusDays(d) + "#1");
        }
        // Slot 1 of the coming Sunday and of the later Sundays below holiday; lessons then counts
        // every picked entry at two periods each.
        click(pick, sun * 3 + 1);
        int lessons = 2 * slots.size();
        assertEquals("" + (8 - lessons), shown(pick, R.id.text_pick_time_remain));
        click(pick, R.id.bar_right_btn);
        // Back from the first confirm screen, the user confirms once more.
        nextStarted(pick);
        click(pick, R.id.bar_right_btn);

        // Built through a controller so that the confirm screen can be paused and resumed later.
        ActivityController<ConfirmActivity> confirming =
                Robolectric.buildActivity(ConfirmActivity.class, nextStarted(pick)).setup();
        ConfirmActivity confirm = confirming.get();
        // Paying without a student name is refused.
        click(confirm, R.id.btn_to_pay);
        assertEquals("请填写学生姓名", lastToast());
        ConfirmStudentActivity student =
                choose(confirm, R.id.layout_indent_confirm_student, ConfirmStudentActivity.class);
        // The student screen shows the same message, so toasts are cleared to prove that this one
        // comes from the student screen.
        ShadowToast.reset();
        click(student, R.id.bar_right_btn);
        assertEquals("请填写学生姓名", lastToast());
        ((EditText) student.findViewById(R.id.edit_confirm_student_name)).setText("小明");
        click(student, R.id.bar_right_btn);
        // Pausing and resuming runs the confirm screen's onResume again after the student screen
        // has closed, before the order is placed.
        confirming.pause().resume();

        // PayTest.order places the order from the confirm screen and returns the intent that
        // PayActivity is opened with.
        PayActivity pay = open(PayActivity.class, order(confirm));
        Indent order = PayTest.myOrders(0).get(0);
        assertEquals(order.order_code, shown(pay, R.id.text_pay_code));
        // The amount is lessons periods at 130 each.
        assertEquals("¥" + 130 * lessons, shown(pay, R.id.text_pay_amount));
        assertEquals("小明 高三毕业班物理 SZ001 深圳市福田区 " + lessons + " " + 130 * lessons,
                order.user_name + " " + order.grade_name + order.subject_name + " " + order.shop_code + " "
                        + order.city_name + order.district_name + " " + order.total_periods + " " + order.total_price);
        TreeSet<String> sent = new TreeSet<>();
        for (IndentSchedule s : order.schedule_list) {
            sent.add(s.date + "#" + s.time);
        }
        // As sets, the picked date-and-slot pairs and the sent schedule must match exactly, in any
        // order.
        assertEquals(slots, sent);

        // A second booking from the same screen shows the Sunday slot just ordered as booked and
        // not clickable.
        click(buy, R.id.btn_buy_class_next_step);
        PickTimeActivity again = open(PickTimeActivity.class, nextStarted(buy));
        waitFor("the schedule", () -> again.findViewById(sat * 3).hasOnClickListeners());
        assertTrue(shown(again, sun * 3 + 1).endsWith("已被预约"));
        assertFalse(again.findViewById(sun * 3 + 1).isClickable());
    }

    @Test
    public void aTrialAtHomeMakesTheTeacherTested() throws Exception {
        logIn("13900000062");
        // With the name stored beforehand, the confirm screen can place the order without the
        // student chooser.
        Preferences.setStudentName("小红");
        BuyClassTimeActivity buy = bookFromList(1);
        // Choosing teaching at home turns the place row into the address prompt.
        click(buy, R.id.text_buy_class_door);
        assertEquals("填写上课地址", shown(buy, R.id.text_book_class_choose_what));

        ChooseAddressActivity address = choose(buy, R.id.layout_buy_class_choose_what, ChooseAddressActivity.class);
        // The view with id 1 on the address screen is the district row 福田区.
        assertEquals("福田区", shown(address, 1));
        click(address, 1);
        // A district alone is refused; a detailed address is also required.
        click(address, R.id.bar_right_btn);
        assertEquals("请选择区域并填写详细地址", lastToast());
        ((EditText) address.findViewById(R.id.edit_book_address)).setText("景田路5号");
        done(buy, address, R.id.bar_right_btn);
        assertEquals("福田区景田路5号", shown(buy, R.id.text_book_class_choose_what));
        // Reopening the chooser shows the saved street and the chosen district highlighted orange.
        address = choose(buy, R.id.layout_buy_class_choose_what, ChooseAddressActivity.class);
        assertEquals("景田路5号", shown(address, R.id.edit_book_address));
        assertEquals(app().getColor(R.color.orange_ff), ((TextView) address.findViewById(1)).getCurrentTextColor());
        done(buy, address, R.id.bar_right_btn);

        // Option 0 costs ¥20 for two periods, as total_periods shows below.
        choosePackage(buy, R.id.layout_book_class_time_0);
        assertEquals("¥20", shown(buy, R.id.text_buy_class_price));
        chooseSubject(buy, choose(buy, R.id.layout_buy_class_subject, ChooseSubjectActivity.class), 0, 0);
        click(buy, R.id.btn_buy_class_next_step);
        PickTimeActivity pick = open(PickTimeActivity.class, nextStarted(buy));
        int holiday = 11;
        // Here the offset is 11. Its cells are clicked as slot 0, slot 1, then slot 0 again, which
        // leaves only slot 1 picked.
        waitFor("the schedule", () -> pick.findViewById(holiday * 3 + 1).hasOnClickListeners());
        click(pick, holiday * 3);
        click(pick, holiday * 3 + 1);
        click(pick, holiday * 3);
        Indent order = orderPicks(pick);
        // is_test 1 marks the trial, and class_method 1 goes with the at-home address fields.
        assertEquals("1 小红 1 福田区 440304 景田路5号 2 20", order.is_test + " " + order.user_name + " "
                + order.class_method + " " + order.district_name + " " + order.district_code + " " + order.address
                + " " + order.total_periods + " " + order.total_price);
        assertEquals(1, order.schedule_list.size());
        assertEquals(LocalDate.now().plusDays(holiday) + " 1", order.schedule_list.get(0).date + " " + order.schedule_list.get(0).time);

        // Counts the shown dialogs before the next booking screen opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        BuyClassTimeActivity next = open(BuyClassTimeActivity.class, buy.getIntent());
        // Once the server knows about the trial, package option 0 is hidden. Each poll opens the
        // package chooser again until it shows that.
        waitFor("the tested-teacher check", () -> choose(next, R.id.layout_buy_class_choose_time,
                ChooseTimeTypeActivity.class).findViewById(R.id.layout_book_class_time_0).getVisibility() == View.GONE);
        // The second booking screen shows no new dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aLateTestedAnswerKeepsThePackagePriceAndANewTeachingWayAsksForItsPlace() throws Exception {
        logIn("13900000064");
        Preferences.setStudentName("小李");
        // A trial with T1003 placed straight from ConfirmActivity makes that teacher count as
        // tested for this student.
        Indent trial = new Indent();
        trial.teacher_work_number = "T1003";
        trial.is_test = 1;
        trial.total_periods = 2;
        trial.price = 150;
        order(open(ConfirmActivity.class, new Intent(app(), ConfirmActivity.class).putExtra(Constants.INDENT, trial)));

        ShowTeacherActivity profile = profileFromList(2);
        BuyClassTimeActivity buy;
        // The server answers nothing while the test holds it, as on a slow network: the package
        // is chosen before the tested-teacher answer arrives.
        synchronized (server) {
            click(profile, R.id.btn_book);
            buy = open(BuyClassTimeActivity.class, nextStarted(profile));
            choosePackage(buy, R.id.layout_book_class_time_1);
        }
        // After the late answer, the trial package is hidden, yet the package picked earlier keeps
        // its price.
        waitFor("the tested-teacher check", () -> choose(buy, R.id.layout_buy_class_choose_time,
                ChooseTimeTypeActivity.class).findViewById(R.id.layout_book_class_time_0).getVisibility() == View.GONE);
        chooseSubject(buy, choose(buy, R.id.layout_buy_class_subject, ChooseSubjectActivity.class), 0, 0);
        assertEquals("¥1200", shown(buy, R.id.text_buy_class_price));

        // Sets teaching at home with an address, then switches to the store way.
        atHome(buy);
        click(buy, R.id.text_buy_class_store);
        // Switching to the store way drops the address, so the place row asks for a store and the
        // next step is refused.
        assertEquals("选择门店", shown(buy, R.id.text_book_class_choose_what));
        ShadowToast.reset();
        click(buy, R.id.btn_buy_class_next_step);
        assertEquals("请填写完整的课程信息", lastToast());
        // The refusal starts no activity.
        assertNull(nextStarted(buy));

        ChooseStoreActivity store = choose(buy, R.id.layout_buy_class_choose_what, ChooseStoreActivity.class);
        ListView shops = ((PullToRefreshListView) store.findViewById(R.id.store_list_view)).getRefreshableView();
        waitFor("the shops", () -> items(shops).size() == 3);
        tap(shops, shops.getHeaderViewsCount());
        done(buy, store, 0);
        // Switching back home after choosing a store is refused again: the store does not count as
        // a place for teaching at home.
        click(buy, R.id.text_buy_class_door);
        ShadowToast.reset();
        click(buy, R.id.btn_buy_class_next_step);
        assertEquals("请填写完整的课程信息", lastToast());
        assertNull(nextStarted(buy));

        // Confirming the address chooser with no new input is now enough for the next step to open
        // PickTimeActivity.
        done(buy, choose(buy, R.id.layout_buy_class_choose_what, ChooseAddressActivity.class), R.id.bar_right_btn);
        click(buy, R.id.btn_buy_class_next_step);
        assertEquals(PickTimeActivity.class.getName(), nextStarted(buy).getComponent().getClassName());
    }

    @Test
    public void aDistrictOfAnyCityIsTheOneHighlightedAndReturned() throws Exception {
        IBaseDataApi api = ApiProxy.getApiManager(IBaseDataApi.class);
        waitFor("base data", () -> api.getDataBase(app()) != null);
        BaseData data = api.getDataBase(app());
        City guangzhou = new City();
        guangzhou.code = "440100";
        guangzhou.name = "广州市";
        guangzhou.districts = new ArrayList<>();
        for (String[] d : new String[][] {{"440106", "天河区"}, {"440104", "越秀区"}}) {
            District district = new District();
            district.district_code = d[0];
            district.district_name = d[1];
            guangzhou.districts.add(district);
        }
        // A second city is appended to the cached base data; the chooser then lists 9 rows, with
        // 越秀区 last at index 8.
        data.cities.add(guangzhou);
        saveBaseData(data);

        logIn("13900000065");
        BuyClassTimeActivity buy = bookFromList(0);
        click(buy, R.id.text_buy_class_door);
        ChooseAddressActivity address = choose(buy, R.id.layout_buy_class_choose_what, ChooseAddressActivity.class);
        ViewGroup rows = (ViewGroup) address.findViewById(R.id.layout_choose_address_districts);
        assertEquals(9, rows.getChildCount());
        int orange = app().getColor(R.color.orange_ff);
        int grey = app().getColor(R.color.grey_88);
        // Picking a district of the added city turns it orange and the first city's row grey.
        // Picking back reverses both colours, and the address returned uses the row picked last.
        assertTrue(rows.getChildAt(8).performClick());
        assertEquals("越秀区", ((TextView) rows.getChildAt(8)).getText().toString());
        assertEquals(orange, ((TextView) rows.getChildAt(8)).getCurrentTextColor());
        assertEquals(grey, ((TextView) rows.getChildAt(1)).getCurrentTextColor());
        assertTrue(rows.getChildAt(1).performClick());
        assertEquals(orange, ((TextView) rows.getChildAt(1)).getCurrentTextColor());
        assertEquals(grey, ((TextView) rows.getChildAt(8)).getCurrentTextColor());
        ((EditText) address.findViewById(R.id.edit_book_address)).setText("景田路5号");
        done(buy, address, R.id.bar_right_btn);
        assertEquals("福田区景田路5号", shown(buy, R.id.text_book_class_choose_what));
    }

    @Test
    public void aGradeAndSubjectKeepTheirIdsAfterLeavingTheAppAndAGradeBelowTheFoldIsRestored() throws Exception {
        logIn("13900000066");
        Preferences.setStudentName("小王");
        BuyClassTimeActivity buy = bookFromList(1);
        click(buy, R.id.layout_buy_class_subject);
        // request is set here by hand because this chooser is built through a controller for the
        // lifecycle calls below.
        request = nextStarted(buy);
        ActivityController<ChooseSubjectActivity> subject =
                Robolectric.buildActivity(ChooseSubjectActivity.class, request).setup();
        ListView grades = (ListView) subject.get().findViewById(R.id.list_choose_subject_grade);
        // The ListView holds views only for visible rows, so index 5 has no child yet.
        assertNull("the last grade starts below the visible rows", grades.getChildAt(5));
        // setSelection scrolls the row into view, and idling the looper lets the list lay it out
        // before the tap.
        grades.setSelection(5);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        tap(grades, 5);
        tap(subject.get().findViewById(R.id.list_choose_subject_subject), 1);
        // Stops and restarts the chooser as when the user leaves the app; the picks must survive
        // for done to return them.
        subject.pause().stop().restart().start().resume();
        done(buy, subject.get(), R.id.bar_right_btn);
        assertEquals("六年级毕业班英语", shown(buy, R.id.text_buy_class_subject));

        ChooseSubjectActivity again = choose(buy, R.id.layout_buy_class_subject, ChooseSubjectActivity.class);
        ListView restored = (ListView) again.findViewById(R.id.list_choose_subject_grade);
        // getChildAt counts from the first visible row, hence the offset.
        TextView last = (TextView) restored.getChildAt(5 - restored.getFirstVisiblePosition());
        assertEquals("六年级毕业班", last.getText().toString());
        // The restored grade is marked blue.
        assertEquals(app().getColor(R.color.blue_85), last.getCurrentTextColor());
        done(buy, again, R.id.bar_right_btn);

        PickTimeActivity pick = pickTimesAtHome(buy, R.id.layout_book_class_time_1);
        int sat = (13 - LocalDate.now().getDayOfWeek().getValue()) % 7;
        waitFor("the schedule", () -> pick.findViewById(sat * 3).hasOnClickListeners());
        click(pick, sat * 3);
        Indent order = orderPicks(pick);
        // The ids sent with the order, grade 6 and subject 3, show that the ids survived the
        // restart along with the names.
        assertEquals("6 六年级毕业班 3 英语", order.grade_id + " " + order.grade_name + " " + order.subject_id + " " + order.subject_name);
    }

    @Test
    public void aHolidayPastTheGridLeavesWeeklySlotsUpToTheGridsEnd() throws Exception {
        IBaseDataApi api = ApiProxy.getApiManager(IBaseDataApi.class);
        waitFor("base data", () -> api.getDataBase(app()) != null);
        BaseData data = api.getDataBase(app());
        // The server's schedule still names its own holiday, weekdays included, which this grid
        // does not show.
        data.holiday.begin = LocalDate.now().plusDays(150) + " 00:00:00";
        // The holiday now runs from 150 to 163 days out.
        data.holiday.end = LocalDate.now().plusDays(163) + " 23:59:59";
        // Overwrites the cached base data that screens opened later read.
        saveBaseData(data);

        logIn("13900000067");
        Preferences.setStudentName("小赵");
        BuyClassTimeActivity buy = bookFromList(3);
        chooseSubject(buy, choose(buy, R.id.layout_buy_class_subject, ChooseSubjectActivity.class), 0, 0);
        // Option 8 gives 64 periods, judging by the remaining count below.
        PickTimeActivity pick = pickTimesAtHome(buy, R.id.layout_book_class_time_8);
        int sat = (13 - LocalDate.now().getDayOfWeek().getValue()) % 7;
        // Waits for the Saturday three weeks on.
        waitFor("the schedule up to its last Saturday", () -> pick.findViewById((sat + 21) * 3).hasOnClickListeners());
        click(pick, sat * 3);
        // The grid ends before offset 120, so the picked Saturdays are sat, sat + 7, … up to 119,
        // which is floor((119 − sat) / 7) + 1 = (126 − sat) / 7. For example, sat 0 gives 18 weeks
        // and a remaining count of 64 − 36 = 28.
        int weeks = (120 - sat + 6) / 7;
        assertEquals("" + (64 - 2 * weeks), shown(pick, R.id.text_pick_time_remain));
        // Clicking one later Saturday drops only it and gives back two periods; a second click
        // picks it again.
        click(pick, (sat + 7) * 3);
        assertEquals("" + (64 - 2 * weeks + 2), shown(pick, R.id.text_pick_time_remain));
        click(pick, (sat + 7) * 3);
        assertEquals("" + (64 - 2 * weeks), shown(pick, R.id.text_pick_time_remain));

        Indent order = orderPicks(pick);
        // Two periods for each weekly lesson.
        assertEquals(2 * weeks + " " + weeks, order.total_periods + " " + order.schedule_list.size());
    }

    @Test
    public void theHolidaysEdgeDaysBookAndTooManyPicksStartTheGridAfresh() throws Exception {
        logIn("13900000068");
        Preferences.setStudentName("小周");
        BuyClassTimeActivity buy = bookFromList(0);
        chooseSubject(buy, choose(buy, R.id.layout_buy_class_subject, ChooseSubjectActivity.class), 0, 0);
        PickTimeActivity pick = pickTimesAtHome(buy, R.id.layout_book_class_time_0);
        // The day offsets this test books as the holiday's first and last day.
        int first = 10;
        int last = 23;
        waitFor("the schedule", () -> pick.findViewById(first * 3).hasOnClickListeners());
        ViewGroup mornings = (ViewGroup) pick.findViewById(R.id.ll_pick_time_am);
        // The cell count of the slot-0 row, to check that the grid is rebuilt at the same size
        // after the refusal.
        int cells = mornings.getChildCount();
        click(pick, first * 3);
        // Package 0 has two periods, so one holiday cell uses all of them, and the period label
        // switches to the holiday text.
        assertEquals("0", shown(pick, R.id.text_pick_time_remain));
        assertEquals("暑假时段", shown(pick, R.id.text_pick_time_period));
        click(pick, (first + 1) * 3);
        // A second cell overbooks the package; the remaining count goes negative, to −2.
        assertEquals("-2", shown(pick, R.id.text_pick_time_remain));

        // Confirming with too many picks is refused with a toast, and the grid is rebuilt with the
        // same number of cells and the count back at 2.
        click(pick, R.id.bar_right_btn);
        assertEquals("选择的时间错误，请重新选择", lastToast());
        assertEquals(cells, mornings.getChildCount());
        assertEquals("2", shown(pick, R.id.text_pick_time_remain));
        // The rebuilt grid waits for the server's schedule again, so clicks wait for listeners on
        // the last day's slot 2.
        waitFor("the schedule again", () -> pick.findViewById(last * 3 + 2).hasOnClickListeners());
        click(pick, last * 3 + 2);
        assertEquals("0", shown(pick, R.id.text_pick_time_remain));
        Indent order = orderPicks(pick);
        // is_holiday is 1 and the order holds one lesson of two periods.
        assertEquals("1 2 1", order.is_holiday + " " + order.total_periods + " " + order.schedule_list.size());
        assertEquals(LocalDate.now().plusDays(last) + " 2", order.schedule_list.get(0).date + " " + order.schedule_list.get(0).time);
    }

    /**
     * Stores the base data under the preference name and key that the screens load it from.
     */
    private static void saveBaseData(BaseData data) {
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").putString("base_data", GsonUtil.getGson().toJson(data));
    }

    /**
     * Teaching at home with district row 1 and a street address.
     */
    private static void atHome(BuyClassTimeActivity buy) {
        click(buy, R.id.text_buy_class_door);
        ChooseAddressActivity address = choose(buy, R.id.layout_buy_class_choose_what, ChooseAddressActivity.class);
        click(address, 1);
        ((EditText) address.findViewById(R.id.edit_book_address)).setText("景田路5号");
        done(buy, address, R.id.bar_right_btn);
    }

    /** Teaches at home with the given package and opens the lesson times. */
    private static PickTimeActivity pickTimesAtHome(BuyClassTimeActivity buy, int option) {
        atHome(buy);
        choosePackage(buy, option);
        click(buy, R.id.btn_buy_class_next_step);
        return open(PickTimeActivity.class, nextStarted(buy));
    }

    /** Confirms the picked times, places the order and answers it as the server holds it. */
    private static Indent orderPicks(PickTimeActivity pick) throws Exception {
        click(pick, R.id.bar_right_btn);
        // The first entry of myOrders(0) is taken as the order just placed.
        order(open(ConfirmActivity.class, nextStarted(pick)));
        return PayTest.myOrders(0).get(0);
    }

    /**
     * The dialog appearing marks that the tested-teacher check has answered.
     */
    private static BuyClassTimeActivity bookFromList(int row) throws Exception {
        ShowTeacherActivity profile = profileFromList(row);
        click(profile, R.id.btn_book);
        BuyClassTimeActivity buy = open(BuyClassTimeActivity.class, nextStarted(profile));
        waitFor("the tested-teacher check", () -> ShadowDialog.getLatestDialog() != null);
        return buy;
    }

    private static ShowTeacherActivity profileFromList(int row) throws Exception {
        // Each call builds a new HomeActivity; the teacher list is in the fragment on pager page
        // 0.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.teacher_view_pager);
        View page = ((TeacherViewPagerAdapter) pager.getAdapter()).getFragmentByPosition(0).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.teacher_list_view)).getRefreshableView();
        // Waits until the list holds more than row teachers.
        waitFor("the teachers", () -> items(list).size() > row);
        // Header rows come first, so the data row is offset by their count.
        tap(list, row + list.getHeaderViewsCount());
        return open(ShowTeacherActivity.class, nextStarted(home));
    }

    private static void chooseSubject(Activity buy, ChooseSubjectActivity subject, int grade, int course) {
        tap(subject.findViewById(R.id.list_choose_subject_grade), grade);
        tap(subject.findViewById(R.id.list_choose_subject_subject), course);
        done(buy, subject, R.id.bar_right_btn);
    }

    private static void choosePackage(Activity buy, int option) {
        ChooseTimeTypeActivity type = choose(buy, R.id.layout_buy_class_choose_time, ChooseTimeTypeActivity.class);
        // Option 0 has to be visible, so this helper fits only before a tested-teacher answer
        // hides it.
        assertEquals(View.VISIBLE, type.findViewById(R.id.layout_book_class_time_0).getVisibility());
        click(type, option);
        done(buy, type, R.id.bar_right_btn);
    }

    /**
     * Overwrites request, so the previous chooser must already have gone through done.
     */
    private static <T extends Activity> T choose(Activity caller, int id, Class<T> type) {
        click(caller, id);
        request = nextStarted(caller);
        return open(type, request);
    }

    private static void done(Activity caller, Activity chooser, int confirm) {
        // 0 means the chooser finished by itself, as a shop tap does.
        if (confirm != 0) {
            click(chooser, confirm);
        }
        // The chooser must have finished, so its result code and intent are final.
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code and intent to the caller's onActivityResult for request.
        shadowOf(caller).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static void tap(ListView list, int position) {
        // getChildAt counts only the rows on screen, so the position is made relative to the first
        // visible one, and the row must be visible.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null) {
                items.add(list.getItemAtPosition(i));
            }
        }
        return items;
    }
}

/*
 * Calls the app's API interfaces through ApiProxy against the StubServer that AppTestBase starts,
 * and asserts on the answers; one test also opens PickTimeActivity. Each call() waits for its
 * answer and records lastStatus. teacherLogin and logIn store its cookies as the session, so later
 * calls run as whoever logged in last. The second test is one chain: a teacher marks a Saturday
 * slot busy, a student orders and pays, the teacher sees and confirms the order, and the student
 * then sees its new status. order() and pay() are package-visible static helpers for other tests.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.androidquery.auth.AccountHandle;
import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.book.PickTimeActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.api.student.grade.GradeApi;
import com.galrono.manager.api.student.grade.IGradeApi;
import com.galrono.manager.api.student.indent.IIndentApi;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.api.teacher.indent.ITeacherIndentApi;
import com.galrono.manager.api.teacher.user.ITeacherUserApi;
import com.galrono.manager.api.teacher.user.TeacherUserApi;
import com.galrono.manager.auth.TeacherAuthHandle;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.IndentSchedule;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import six.five.com.mylibrary.util.GsonUtil;

public class ApiCallsTest extends AppTestBase {

    /**
     * Weeks already used by order(). Each call books two Saturdays starting this many weeks after
     * the coming Saturday, then adds 2, so successive orders in one run take new dates.
     */
    private static int week;

    @Test
    public void gradeListComesFromTheServer() throws Exception {
        // The grade list is paged: page 1 holds ten grades, and page 2, fetched below, holds two
        // more.
        GradeApi.GradeList grades = call(cb -> ApiProxy.getApiManager(IGradeApi.class).getGradeList(app(), 1, cb));
        assertTrue(grades.status);
        assertEquals(10, grades.data.size());
        assertEquals("一年级", grades.data.get(0).grade_name);
        assertEquals("高一", grades.data.get(9).grade_name);
        assertEquals("物理", grades.data.get(9).subjects.get(3).subject_name);
        GradeApi.GradeList next = call(cb -> ApiProxy.getApiManager(IGradeApi.class).getGradeList(app(), 2, cb));
        assertEquals("高二", next.data.get(0).grade_name);
        assertEquals(2, next.data.size());
    }

    @Test
    public void teacherLogsInUpdatesTheScheduleAndConfirmsAPaidOrder() throws Exception {
        // A wrong password comes back with status false and a message, so teacherLogin stores
        // nothing for it.
        TeacherUserApi.TeacherInfoResp refused = teacherLogin("T1003", "pw1004");
        assertFalse(refused.status);
        assertEquals("工号或密码错误", refused.statusMsg);

        teacherLogin("T1003", "pw1003");
        assertEquals("张伟", TeacherAuthHandle.getUserInfo(app()).name);
        // TemporalAdjusters.next is strictly after today, so when the test runs on a Saturday this
        // date is a week later.
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        IndentSchedule busy = new IndentSchedule();
        busy.date = saturday.toString();
        // Marks slot 0 of that Saturday busy in the teacher's schedule.
        busy.time = 0;
        BaseResult updated = call(cb -> ApiProxy.getApiManager(ITeacherUserApi.class)
                .scheduleUpdate(app(), 0, "周六下午", Collections.singletonList(busy), cb));
        assertTrue(updated.status);

        // The test waits until getDataBase returns cached base data before it builds the activity.
        IBaseDataApi baseData = ApiProxy.getApiManager(IBaseDataApi.class);
        waitFor("base data", () -> baseData.getDataBase(app()) != null);
        Indent booking = new Indent();
        booking.teacher_work_number = "T1003";
        booking.total_periods = 8;
        PickTimeActivity pick = Robolectric.buildActivity(PickTimeActivity.class,
                new Intent(app(), PickTimeActivity.class).putExtra(Constants.INDENT, booking)).setup().get();
        // A cell id is the day offset times three plus the slot; for example, on a Wednesday
        // Saturday is 3 days away and its slot 0 has id 9.
        int morning = (int) ChronoUnit.DAYS.between(LocalDate.now(), saturday) * 3;
        View root = pick.getWindow().getDecorView();
        // Slot 1 turning clickable shows that the teacher's schedule has been applied; slot 0 then
        // has to read as booked and refuse clicks.
        waitFor("teacher's schedule", () -> pick.findViewById(morning + 1).isClickable());
        assertTrue(text(root, morning).endsWith("已被预约"));
        assertFalse(pick.findViewById(morning).isClickable());
        assertFalse(text(root, morning + 1).contains("已被预约"));

        // Switches to a student session. order() books slot 1 on Saturdays with the same teacher,
        // so it does not meet the busy slot 0.
        logIn("13800000003");
        String code = order("T1003", 1, 4, "物理");
        pay(code);
        // Logging in as the teacher again replaces the stored session cookie.
        teacherLogin("T1003", "pw1003");
        // With first argument 0, page 1 lists the new paid order with status 1, page 2 is empty,
        // and argument 2 lists nothing until the teacher confirms.
        IndentApi.IndentList mine = call(cb -> ApiProxy.getApiManager(ITeacherIndentApi.class).getMyIndents(app(), 0, 1, cb));
        Indent order = mine.data.get(0);
        assertEquals(code, order.order_code);
        assertEquals("13800000003", order.user_phone);
        assertEquals(1, order.status);
        IndentApi.IndentList secondPage = call(cb -> ApiProxy.getApiManager(ITeacherIndentApi.class).getMyIndents(app(), 0, 2, cb));
        assertTrue(secondPage.data.isEmpty());
        IndentApi.IndentList confirmedOnes = call(cb -> ApiProxy.getApiManager(ITeacherIndentApi.class).getMyIndents(app(), 2, 1, cb));
        assertTrue(confirmedOnes.data.isEmpty());
        // After confirmation the student sees the order under argument 1 with status 2.
        BaseResult confirmed = call(cb -> ApiProxy.getApiManager(ITeacherIndentApi.class).confirmOrder(app(), code, cb));
        assertTrue(confirmed.status);

        logIn("13800000003");
        IndentApi.IndentList ongoing = call(cb -> ApiProxy.getApiManager(IIndentApi.class).getMyIndents(app(), 1, 1, cb));
        Indent seen = ongoing.data.get(0);
        assertEquals(code, seen.order_code);
        assertEquals(2, seen.status);
        IndentApi.IndentList ongoingSecondPage = call(cb -> ApiProxy.getApiManager(IIndentApi.class).getMyIndents(app(), 1, 2, cb));
        assertTrue(ongoingSecondPage.data.isEmpty());
    }

    @Test
    public void aServerErrorLeavesTheSessionButARefusedOneEndsIt() {
        // Both session kinds keep the session on a 500 answer and end it on a 401.
        for (AccountHandle session : new AccountHandle[] {new UserAuthHandle(app()), new TeacherAuthHandle(app())}) {
            assertFalse(session.expired(null, new AjaxStatus(500, "Internal Server Error")));
            assertTrue(session.expired(null, new AjaxStatus(401, "Unauthorized")));
        }
    }

    /** As the teacher's app does it; the cookie is stored only on success. */
    private static TeacherUserApi.TeacherInfoResp teacherLogin(String workNumber, String password) throws Exception {
        // call() sets lastStatus in onSuccess, so the cookies read below belong to this login's
        // answer.
        TeacherUserApi.TeacherInfoResp resp = call(cb -> ApiProxy.getApiManager(ITeacherUserApi.class)
                .login(app(), workNumber, password, cb));
        if (resp.status) {
            // The first data entry is stored as JSON next to the cookies, and getUserInfo reads it
            // back, as the name check after the login shows.
            TeacherAuthHandle.setUserInfo(app(), lastStatus.getCookies(),
                    GsonUtil.getGson().toJson(resp.data.get(0)));
        }
        return resp;
    }

    /** An order of two Saturday lessons as ConfirmActivity sends it; answers its code. */
    static String order(String teacher, int classMethod, int subjectId, String subject) throws Exception {
        Indent indent = new Indent();
        indent.teacher_work_number = teacher;
        indent.class_method = classMethod;
        indent.grade_id = 10;
        indent.grade_name = "高一";
        indent.subject_id = subjectId;
        indent.subject_name = subject;
        indent.city_code = "440300";
        indent.city_name = "深圳市";
        indent.district_code = "440304";
        indent.district_name = "福田区";
        // A store code is sent only for teaching way 2; other ways send an empty code.
        indent.shop_code = classMethod == 2 ? "SZ001" : "";
        indent.address = "深圳市福田区深南大道1001号";
        indent.price = 120;
        // The two lessons count two periods each, giving 4 periods, and total_price = 120 × 4 =
        // 480.
        indent.total_periods = 4;
        indent.total_price = 480;
        indent.user_name = "小明";
        // The phone comes from the stored user, so logIn has to come before order().
        indent.user_phone = UserAuthHandle.getUserInfo(app()).phone;
        // Example: with week 0 the lessons fall on the coming Saturday and the one after it, and
        // the next order starts at week 2.
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).plusWeeks(week);
        for (int i = 0; i < 2; i++) {
            IndentSchedule lesson = new IndentSchedule();
            lesson.date = saturday.plusWeeks(i).toString();
            lesson.time = 1;
            indent.schedule_list.add(lesson);
        }
        week += 2;
        indent.time_str = "周六下午";
        // On a refusal, the server's message becomes the assertion text.
        IndentApi.IndentResp resp = call(cb -> ApiProxy.getApiManager(IIndentApi.class).createIndent(app(), indent, cb));
        assertTrue(resp.statusMsg, resp.status);
        return resp.data.get(0).order_code;
    }

    static void pay(String orderCode) throws Exception {
        // After reportPayResult the order counts as paid, which the teacher's list shows as status
        // 1.
        BaseResult paid = call(cb -> ApiProxy.getApiManager(IIndentApi.class).reportPayResult(app(), orderCode, cb));
        assertTrue(paid.status);
    }
}

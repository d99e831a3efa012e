/*
 * Shows a grid of up to 120 days from today, with one row for each holiday day or weekend and a
 * morning, afternoon and evening cell in each row, and lets the user pick lesson slots for the
 * package in the Indent passed in the intent. onCreate reads the intent and the holiday dates,
 * builds the grid, then loads the teacher's schedule asynchronously; cells get a click listener
 * only through setFree, while busy ones are greyed out. Each cell's view id is day*3+column, which
 * onClick decodes, and bookedStatus, scheduleDate and indent.schedule_list hold the picks, each
 * costing two periods from classNumberRemain. Tapping a weekend outside the holiday repeats the
 * pick weekly; the confirm button checks the count, trims the package and price, builds time_str
 * and opens ConfirmActivity.
 */
package com.elrivo.six.client.book;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.elrivo.six.client.home.teacher.util.TeacherHelp;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.api.student.teacher.ITeacherApi;
import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.IndentSchedule;
import com.galrono.manager.model.TeacherSchedule;
import com.youxiachai.ajax.ICallback;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;
import six.five.com.mylibrary.util.TimeUtil;

/**
 * 选择上课时间
 */
public class PickTimeActivity extends SimpleBarActivity implements View.OnClickListener {

    private String TAG = PickTimeActivity.class.getName();

    /**
     * The three time layouts stand for columns 0, 1 and 2 through layout_to_col and col_to_layout.
     */
    private LinearLayout pickDayLayout, pickAmLayout, pickPmLayout, pickNightLayout;// 日期列和上课时间表的三列
    private TextView timeRemainTv;// 剩余课时提示
    private TextView timePeriodTv;// 时间段提示
    /**
     * Starts at the package's total periods, drops by 2 per chosen slot and rises by 2 per
     * cancelled slot, and is 0 once confirm has shrunk the package to the picks. It can go
     * negative, which the confirm button checks for.
     */
    private int classNumberRemain;// 剩余课时数


    private String holidayBegin, holidayEnd;// 暑期开始和结束日期
    /**
     * These stay -1 when the dates fail to parse, so then no row counts as holiday.
     */
    private int daysToHolidayBegin = -1, daysToHolidayEnd = -1;// 离暑期开始，结束的距离天数
    private Date today;
    private String todayStr;
    /**
     * Counted over day offsets 0 up to one before the holiday start; they cap the weekly repeats
     * that onClick adds for a Saturday or Sunday.
     */
    private int satNumLeft = 0, sunNumLeft = 0;// 假期之前的周六和周天数

    /**
     * 显示的天数
     */
    private final int daysToShow = 120;

    /**
     * True both for a slot the teacher's schedule marks busy and for one the user has chosen;
     * onClick tells them apart only because busy cells are not clickable.
     */
    private boolean bookedStatus[][] = new boolean[daysToShow][3];// 上课时间，[天][0上午1下午2晚上]
    /**
     * Shared by the three cells of a day, so setFree also matches the column when it removes from
     * schedule_list.
     */
    private String scheduleDate[] = new String[daysToShow];//每次添加课表信息的，也就是用户选择的新时间，[天],用来删除之前选择的课表信息
    private int scheduleTime[] = new int[daysToShow];//每次添加课表信息是的课表时间-上--中--晚

    /**
     * Order being booked; its schedule_list collects the picks, onClick sets is_holiday, and
     * confirm rewrites total_periods, total_price and time_str before the order goes to
     * ConfirmActivity.
     */
    private Indent indent;
    private List<TeacherSchedule> teacherSchedule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews needs the indent and holiday offsets from initIntentData,
        // and the schedule that initData loads is drawn into cells that initViews creates and
        // finds by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_time);
        initIntentData();
        initViews();
        initData();
    }

    /**
     * 初始化Intent数据
     */
    private void initIntentData() {
        indent = (Indent) getIntent().getExtras().get(Constants.INDENT);
        // This runs again after a confirm with too many periods, so the remaining count and the
        // per-day dates start over here.
        classNumberRemain = indent.total_periods;

        for (int i = 0; i < daysToShow; i++) {
            scheduleDate[i] = "";
            scheduleTime[i] = -1;
        }

        BaseData baseData = ApiProxy.getApiManager(IBaseDataApi.class).getDataBase(this);
        if (baseData != null) {
            LogUtils.i(TAG, baseData.toString());
            // Only the first ten characters are kept, the date part, to match the yyyy-MM-dd form
            // of todayStr for daysBetween.
            holidayBegin = baseData.holiday.begin.substring(0, 10);
            holidayEnd = baseData.holiday.end.substring(0, 10);
        } else {
            UIUtil.toast(this, getString(R.string.toast_error_server));
            this.finish();
        }

        today = new Date();
        todayStr = TimeUtil.formatDate(today, "yyyy-MM-dd");
        try {
            daysToHolidayBegin = TimeUtil.daysBetween(todayStr, holidayBegin);
            daysToHolidayEnd = TimeUtil.daysBetween(todayStr, holidayEnd);
            // Example: with the holiday 20 days away, offsets 0 to 19 are checked; if today is a
            // Monday, the Saturdays at 5, 12 and 19 give satNumLeft 3 and the Sundays at 6 and 13
            // give sunNumLeft 2.
            for (int i = 0; i < daysToHolidayBegin; i++) {
                if (TimeUtil.isSaturday(i)) {
                    satNumLeft++;
                } else if (TimeUtil.isSunday(i)) {
                    sunNumLeft++;
                }
            }
            LogUtils.i(TAG, "daysToHolidayBegin = " + daysToHolidayBegin);
            LogUtils.i(TAG, "daysToHolidayEnd = " + daysToHolidayEnd);
            LogUtils.i(TAG, "satNumLeft = " + satNumLeft);
            LogUtils.i(TAG, "sunNumLeft = " + sunNumLeft);
        } catch (ParseException e) {
            // A parse failure is only logged; the offsets keep their earlier values, -1 on the
            // first run.
            LogUtils.e(TAG, e.toString());
        }
    }


    private void initData() {
        // With no teacher work number no schedule is loaded, so no cell gets a click listener and
        // nothing can be picked.
        if (!indent.teacher_work_number.equals("")) {
            // The reply arrives later through the callback; a false status or an error only leaves
            // the grid unclickable.
            ApiProxy.getApiManager(ITeacherApi.class).getTeacherScheduleList(this, indent.teacher_work_number, new ICallback<TeacherApi.TeacherScheduleList>() {
                @Override
                public void onSuccess(TeacherApi.TeacherScheduleList result, Enum<?> enums, AjaxStatus ajaxStatus) {
                    if (result != null) {
                        if (result.status) {
                            teacherSchedule = result.data;
                            LogUtils.i(TAG, teacherSchedule.toString());
                            setSchedules(teacherSchedule);
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.e(TAG, s);
                }
            });
        }
    }

    /**
     * Maps each schedule entry to its cell: the date becomes a day offset from today, item.time
     * picks the column, and status 0 makes the cell free while any other status makes it busy.
     */
    private void setSchedules(List<TeacherSchedule> list) {
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                TeacherSchedule item = list.get(i);
                // Stays -1 if the date fails to parse.
                int day_after = -1;
                String day = item.date.substring(0, 10);
                try {
                    day_after = TimeUtil.daysBetween(todayStr, day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A time other than 0, 1 or 2 leaves this fresh layout in place, which
                // layout_to_col treats as column 2.
                LinearLayout ll = new LinearLayout(this);//中转作用
                switch (item.time) {
                    case 0:
                        ll = pickAmLayout;
                        break;
                    case 1:
                        ll = pickPmLayout;
                        break;
                    case 2:
                        ll = pickNightLayout;
                        break;
                }
                // A day the grid does not show (a weekday outside the holiday, a past day or one
                // past the grid) has no cell, so its entry is skipped.
                if (findViewById(day_after * 3 + layout_to_col(ll)) == null)
                    continue;
                if (item.status == 0)//空闲
                    setFree(ll, day_after);
                else
                    setBusy(ll, day_after);
            }
    }


    /**
     * 设置老师的课表
     */
    private void setBusy(LinearLayout layout, int dayAfterToady) {
        int col = layout_to_col(layout);
        // The text puts the weekday, the column's time range and the booked label on three lines.
        String clickText = TimeUtil.getDayOfWeek(dayAfterToady) + "\n" + getClassTimeString(col);
        clickText += "\n" + getString(R.string.book_been_booked);
        int id = dayAfterToady * 3 + col;
        // With the flag set and clickability off, onClick never reaches this cell; only setFree
        // makes a cell clickable again.
        bookedStatus[dayAfterToady][col] = true;
        TextView tv = (TextView) findViewById(id);
        tv.setBackgroundColor(getResources().getColor(R.color.grey_de));
        tv.setText(clickText);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_nor3));
        tv.setTextColor(getResources().getColor(R.color.grey_f3));
        tv.setClickable(false);
    }

    /**
     * Called both when the teacher's schedule lists a slot as free and when the user cancels a
     * pick; in the second case it also drops the matching entry from schedule_list.
     */
    private void setFree(LinearLayout layout, int dayAfterToady) {
        int col = layout_to_col(layout);
        String clickText = TimeUtil.getDayOfWeek(dayAfterToady) + "\n" + getClassTimeString(col);
        int id = dayAfterToady * 3 + col;//默认可以添加课表信息的id--方便取消选择时的赋值
        bookedStatus[dayAfterToady][col] = false;
        //选择新的课表信息后会添加到list里面--方便取消时删除--通过保存的scheduleDate这里进行全局queding来删除
        if (indent.schedule_list != null) {
            int count = indent.schedule_list.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {//查询扣课表数据中是否包含点击要取消的这条数据
                    // scheduleDate starts as "", which marks that nothing is stored for the day;
                    // the entry is matched by that day's date and the column tapped.
                    if (indent.schedule_list.get(i).date.equals(scheduleDate[dayAfterToady]) && indent.schedule_list.get(i).time == col) {
                        indent.schedule_list.remove(i);
                        count--;
                    }
                }
            }
        }
        LogUtils.e(TAG, indent.schedule_list.toString());
        TextView tv = (TextView) findViewById(id);
        tv.setBackgroundColor(getResources().getColor(R.color.white));
        tv.setText(clickText);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_nor3));
        tv.setTextColor(getResources().getColor(R.color.grey_aa));
        // Setting the listener here is what makes a cell pickable; the cells that initCommonCol
        // draws have none.
        tv.setOnClickListener(this);
        tv.setClickable(true);
    }


    /**
     * 选择该天和上课时间，确认，规定上课时间
     */
    private void setChoose(int col, int dayAfterToady) {
        // A weekly repeat can reach past the grid or a slot that is busy or already chosen; such a
        // slot is left as it is.
        if (dayAfterToady >= daysToShow || bookedStatus[dayAfterToady][col]) {
            return;
        }
        // Only the bookedStatus flag is checked above, so a weekly repeat can also pick a weekend
        // cell that the teacher's schedule never listed.
        int id = dayAfterToady * 3 + col;
        String clickText = TimeUtil.getDayOfWeek(dayAfterToady) + "\n" + getClassTimeString(col);
        // Marks the slot so that a later tap on it goes to setFree and a weekly repeat passes over
        // it.
        bookedStatus[dayAfterToady][col] = true;
        Date time = TimeUtil.calculateByDate(today, dayAfterToady);
        IndentSchedule newSchedule = new IndentSchedule();
        newSchedule.date = TimeUtil.formatYMD(time);
        newSchedule.time = col;
        indent.schedule_list.add(newSchedule);
        // Recorded so that setFree can find this slot in schedule_list when it is taken back.
        scheduleDate[dayAfterToady] = newSchedule.date;
        LogUtils.i(TAG, indent.schedule_list.toString());

        // Each slot costs two periods; for example, a package of 10 drops to 8 after one pick and
        // reaches -2 after six, which confirm then rejects.
        classNumberRemain -= 2;
        updateViews();

        TextView tv = (TextView) findViewById(id);
        tv.setBackgroundColor(getResources().getColor(R.color.orange_ff));
        tv.setText(clickText);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_nor3));
        tv.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        int count = 0;//套餐中两个课/周 的轮询时间
        int id = v.getId();
        switch (id) {
            // Confirm button: a negative remainder resets the screen, an unfinished holiday
            // package is refused, any other non-empty pick list goes on, and an empty one asks for
            // a choice.
            case R.id.bar_right_btn:
                if (classNumberRemain < 0) {
                    UIUtil.toastError(this, "选择的时间错误，请重新选择");
                    // A negative remainder means more periods were picked than the package holds,
                    // so the screen is rebuilt from the intent data, without the old picks, weekend
                    // counts and rows.
                    indent.schedule_list.clear();
                    // The weekend counts are zeroed because initIntentData adds to them rather
                    // than setting them.
                    satNumLeft = sunNumLeft = 0;
                    // The views are removed so the rebuild does not append a second set of rows;
                    // initCommonCol then clears bookedStatus for each new cell.
                    pickDayLayout.removeAllViews();
                    pickAmLayout.removeAllViews();
                    pickPmLayout.removeAllViews();
                    pickNightLayout.removeAllViews();
                    initIntentData();
                    initViews();
                    initData();
                } else if (classNumberRemain > 0 && indent.is_holiday == 1) {
                    UIUtil.toastError(this, "请根据您的套餐选择足够的课时");
                } else if (indent.schedule_list != null && indent.schedule_list.size() > 0) {
                    // Example: a package of 10 periods with 3 slots picked leaves 4, so
                    // total_periods becomes 6 and total_price becomes 6 times the price.
                    indent.total_periods = indent.total_periods - classNumberRemain;
                    indent.total_price = indent.total_periods * indent.price;
                    // The package now holds just the periods picked, so none remain and a second
                    // confirm leaves it as it is.
                    classNumberRemain = 0;
                    updateViews();
                    LogUtils.i(TAG, indent.toString());
                    LogUtils.i(TAG, "schedule_list.size() = " + indent.schedule_list.size());
                    // For a holiday package the remainder is 0 here, so this checks the number of
                    // picks against the unchanged total; for example, 5 entries need a total of
                    // 10.
                    if (indent.is_holiday == 1 && indent.schedule_list.size() * 2 != indent.total_periods) {
                        UIUtil.toastError(this, "请选择与套餐相匹配的课时数");
                    } else {
                        // time_str joins each pick's date and class time text with commas; the
                        // list is non-empty here, so there is always a trailing comma to cut, and
                        // two picks give date1time1,date2time2.
                        indent.time_str="";
                        for(int i=0;i<indent.schedule_list.size();i++)
                        {
                            IndentSchedule schedule = indent.schedule_list.get(i);
                            indent.time_str+=schedule.date+ TeacherHelp.getClassTime(schedule.time)+",";
                        }
                        indent.time_str = indent.time_str.substring(0,indent.time_str.length()-1);
                        ConfirmActivity.start(this, indent);
                    }
                } else {
                    UIUtil.toastError(this, getString(R.string.book_teach_choose_time_tip));
                }
                break;
            default://有课表的点击事件
                // For example, id 40 decodes to day 13 and column 1, the afternoon.
                int col = id % 3;//根据id来判断是三列中的第几列
                int dayAfterToday = id / 3;//是第几天
                if (bookedStatus[dayAfterToday][col]) {//选择的这天已选--取消选择
                    // Cancelling gives back two periods; a weekly series is undone one cell at a
                    // time.
                    setFree(col_to_layout(col), dayAfterToday);
                    classNumberRemain += 2;
                    updateViews();
                } else {//选择的这天没课
                    // A holiday day is picked on its own and marks the order as a holiday booking;
                    // a later tap outside the holiday sets the flag back to 0.
                    if (isHoliday(dayAfterToday)) {//选择的日期在放假的时间范围之内
                        setChoose(col, dayAfterToday);
                        indent.is_holiday = 1;
                        timePeriodTv.setText(getString(R.string.time_period_summer_holiday));
                    } else {
                        indent.is_holiday = 0;//设置是否是放假
                        timePeriodTv.setText(getString(R.string.time_period_normal));
                        // Weekday cells exist only inside the holiday, so outside it only
                        // Saturdays and Sundays reach here.
                        if (TimeUtil.isSaturday(dayAfterToday)) {//选择的是周六，自动生成之后每周六同一课时的时间
                            // If the remaining Saturdays can hold the whole package, slots are
                            // added week by week until no periods remain or the grid ends. For
                            // example, a total of 8 with 6 Saturdays left gives 4 slots.
                            if (indent.total_periods <= satNumLeft * 2) {//剩余的周六足够排完所有课时
                                // setChoose skips busy or chosen slots without spending periods,
                                // so the loop keeps going a week at a time until the remainder is
                                // used up or day 120 is passed.
                                while (classNumberRemain > 0 && dayAfterToday < daysToShow) {
                                    setChoose(col, dayAfterToday);
                                    dayAfterToday += 7;
                                }
                            } else {
                                // Otherwise one slot is added per remaining Saturday, past the
                                // grid or busy ones aside. For example, 6 Saturdays left gives 6
                                // slots, or 12 periods.
                                count = satNumLeft * 2;
                                while (count > 0) {
                                    // The loop runs satNumLeft times from the tapped day, a week
                                    // apart, whether or not setChoose adds the slot, and does not
                                    // look at the remainder.
                                    setChoose(col, dayAfterToday);
                                    dayAfterToday += 7;
                                    count -= 2;
                                }
                            }
                        } else if (TimeUtil.isSunday(dayAfterToday)) {
                            // Same two cases as for Saturday, counted with sunNumLeft.
                            if (indent.total_periods <= sunNumLeft * 2) {
                                while (classNumberRemain > 0 && dayAfterToday < daysToShow) {
                                    setChoose(col, dayAfterToday);
                                    dayAfterToday += 7;
                                }
                            } else {
                                count = sunNumLeft * 2;
                                while (count > 0) {
                                    setChoose(col, dayAfterToday);
                                    dayAfterToday += 7;
                                    count -= 2;
                                }
                            }
                        }
                    }
                }
                break;
        }

    }

    private void initViews() {
        SimpleTitleBar bar = getTitleBar();
        bar.setTitle(getString(R.string.pick_time));
        // The confirm button shares this activity's onClick with the grid cells and is told apart
        // by its id.
        bar.addRightButton(getString(R.string.confirm), this);
        pickDayLayout = (LinearLayout) findViewById(R.id.ll_pick_day);
        pickAmLayout = (LinearLayout) findViewById(R.id.ll_pick_time_am);
        pickPmLayout = (LinearLayout) findViewById(R.id.ll_pick_time_pm);
        pickNightLayout = (LinearLayout) findViewById(R.id.ll_pick_time_night);
        timeRemainTv = (TextView) findViewById(R.id.text_pick_time_remain);
        // Shows the full package until the first pick calls updateViews.
        timeRemainTv.setText("" + indent.total_periods);
        timePeriodTv = (TextView) findViewById(R.id.text_pick_time_period);

        initFirstCol();
        initCommonCol(pickAmLayout);
        initCommonCol(pickPmLayout);
        initCommonCol(pickNightLayout);
    }

    /**
     * 初始化第一列
     */
    private void initFirstCol() {
        // Every day offset adds one divider, and labels only for the same days that initCommonCol
        // fills, so the four columns stay aligned row for row.
        for (int i = 0; i < daysToShow; i++) {
            String weekDay = TimeUtil.getDayOfWeek(i);//根据i来获取星期几
            Date day = TimeUtil.calculateByDate(new Date(), i);//根据i来获取日期
            if (i >= daysToHolidayBegin && i <= daysToHolidayEnd) {//这一行上的日期在放假时间内
                // Only day 0 uses the one-piece today label; other holiday rows get a weekday half
                // over a date half, each 64 high, which together fill the 128 of a cell.
                if (i == 0) {
                    pickDayLayout.addView(createFirstCol(getString(R.string.today), day));
                } else {
                    pickDayLayout.addView(createFirstColAbove(weekDay));
                    pickDayLayout.addView(createFirstColBelow(day));
                }
            } else if (TimeUtil.isWeekend(i) != 0) {//这一行是周末，但是不能是在放假的日期范围之内
                // Weekends in the first week are labelled as this Saturday or this Sunday;
                // isWeekend returning 1 means Saturday and any other non-zero value means Sunday.
                if (i < 7) {
                    String weekendDay = TimeUtil.isWeekend(i) == 1 ? getString(R.string.pick_time_this_saturday) : getString(R.string.pick_time_this_sunday);
                    pickDayLayout.addView(createFirstCol(weekendDay, day));
                } else {
                    pickDayLayout.addView(createFirstColAbove(weekDay));
                    pickDayLayout.addView(createFirstColBelow(day));
                }
            }
            pickDayLayout.addView(createDivider());
        }
    }

    /**
     * 初始化后三列
     */
    private void initCommonCol(LinearLayout ll) {
        // For example, day 13 in the evening column gets id 41; each cell starts empty and without
        // a listener until setFree or setBusy fills it.
        for (int i = 0; i < daysToShow; i++) {
            int col = layout_to_col(ll);//layout转换成col
            if (i >= daysToHolidayBegin && i <= daysToHolidayEnd) {
                TextView tv = createOtherColTextView();
                tv.setId(i * 3 + col);//id编码了天和列
                if (col >= 0) {
                    bookedStatus[i][col] = false;
                }
                ll.addView(tv);
            } else if (TimeUtil.isWeekend(i) != 0) {
                TextView tv = createOtherColTextView();
                tv.setId(i * 3 + col);
                if (col >= 0) {
                    bookedStatus[i][col] = false;
                }
                ll.addView(tv);
            }
            ll.addView(createDivider());
        }
    }

    private void updateViews() {
        // Can show a negative number after too many picks, until confirm resets the screen.
        timeRemainTv.setText("" + classNumberRemain);
    }

    private TextView createOtherColTextView() {
        // A grey placeholder 128 pixels high; setFree or setBusy later gives it text and colours.
        TextView tv = new TextView(this);
        tv.setHeight(128);
        tv.setBackgroundColor(getResources().getColor(R.color.grey_f3));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private TextView createDivider() {
        // A one-pixel spacer added after every day, whether or not that day has a row.
        TextView tv = new TextView(this);
        tv.setHeight(1);
        return tv;
    }


    /**
     * 创建第一列的TextView
     */
    private TextView createFirstCol(String text, Date day) {//加上日期.日
        // A single full-height label: the given text over the month and day.
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(128);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_nor3));
        tv.setText(text + "\n" + TimeUtil.formatMD(day));
        tv.setBackgroundResource(R.drawable.background_pick_time);
        tv.setTextColor(getResources().getColor(R.color.white));
        return tv;
    }

    /**
     * 创建下半部分的第一列
     */
    private TextView createFirstColBelow(Date day) {
        TextView tv = new TextView(this);
        tv.setBackgroundColor(getResources().getColor(R.color.grey_fa));
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tv.setHeight(64);
        tv.setText(TimeUtil.formatMD(day));
        tv.setTextColor(getResources().getColor(R.color.grey_aa));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_nor3));

        return tv;
    }

    /**
     * 创建上方部分的第一列
     */
    private TextView createFirstColAbove(String text) {
        TextView tv = new TextView(this);
        tv.setBackgroundColor(getResources().getColor(R.color.grey_fa));
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        tv.setHeight(64);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.grey_88));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_nor3));

        return tv;
    }

    private LinearLayout col_to_layout(int col) {
        // Returns null for any column other than 0, 1 or 2.
        LinearLayout ll = null;
        switch (col) {
            case 0:
                ll = pickAmLayout;
                break;
            case 1:
                ll = pickPmLayout;
                break;
            case 2:
                ll = pickNightLayout;
                break;
        }
        return ll;
    }

    private int layout_to_col(LinearLayout ll) {
        // Any layout that is neither the morning nor the afternoon one counts as column 2,
        // including the fresh layout in setSchedules.
        return ll == pickAmLayout ? 0 : (ll == pickPmLayout ? 1 : 2);
    }

    private String getClassTimeString(int col) {
        // Returns null for a column outside 0 to 2; setBusy, setFree and setChoose put this text
        // after the weekday.
        String ts = null;
        switch (col) {
            case 0:
                ts = getString(R.string.pick_time_am_time);
                break;
            case 1:
                ts = getString(R.string.pick_time_pm_time);
                break;
            case 2:
                ts = getString(R.string.pick_time_night_time);
                break;
        }
        return ts;
    }

    private boolean isHoliday(int dayAfterToday) {
        // The boundary days count too, as they do for the rows that initFirstCol draws.
        if (dayAfterToday >= daysToHolidayBegin && dayAfterToday <= daysToHolidayEnd) {
            return true;
        }
        return false;
    }
}

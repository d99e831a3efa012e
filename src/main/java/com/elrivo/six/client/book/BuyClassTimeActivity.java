/*
 * Builds a class purchase for one teacher as an Indent and hands it to PickTimeActivity. The
 * indent starts in store mode, using the teacher's price, work number and time string. A
 * background lookup of already-tested teachers decides whether the trial dialog appears. Each row
 * opens a picker with startActivityForResult. onActivityResult copies the picker's answer into the
 * indent, sets one of three selected flags and reprices through updateViews. The next step is
 * allowed only when subject, place and class count are all chosen.
 */
package com.elrivo.six.client.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.AlertDialog.AlertDialog;
import com.elrivo.six.client.common.util.UIUtil;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.teacher.ITeacherApi;
import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.Teacher;
import com.youxiachai.ajax.ICallback;

import six.five.com.mylibrary.util.LogUtils;

//购买时长
public class BuyClassTimeActivity extends SimpleBarActivity implements View.OnClickListener{

    private String TAG = BuyClassTimeActivity.class.getName();

    private Indent indent;
    private Teacher teacher;

    private RelativeLayout chooseSubjectLayout;
    private RelativeLayout chooseLayout;
    private RelativeLayout chooseTimeLayout;
    private TextView teachTimeTypeTv;
    private TextView teachSubjectTv;
    private TextView teachWayDoorTv;
    private TextView teachWayStoreTv;
    private TextView totalPriceTv;
    private TextView tipTv;
    private TextView teachChooseTv;
    private Button nextStepBtn;

    /**
     * 0 means no class count has been chosen yet. The value is passed back to the time picker each
     * time it opens.
     */
    private int class_number = 0;
    /**
     * 1 means a home visit (door) and 2 means a store class. initViews sets it to 2 before the
     * user can click.
     */
    private int choose_what = -1;
    /**
     * The next-step button checks these three flags. Each one is cleared again when its picker
     * returns an empty answer.
     */
    private boolean selected_subject = false;
    private boolean selected_address = false;
    private boolean selected_class = false;
    /**
     * -1 means nothing has been picked yet. These indexes and the address strings are sent back to
     * the pickers on their next open.
     */
    private int grade_index = -1;
    private int subject_index = -1;
    private int district_index = -1;
    private String teach_address = "";
    private String district_name = "";
    /**
     * Set by the tested-teacher lookup. It controls the trial dialog and is passed to the time
     * picker.
     */
    private boolean isTested = false;

    /**
     * The teacher goes in as a Serializable extra, and initIntentData reads it back with
     * getSerializableExtra.
     */
    public static final void start(Activity activity, Teacher teacher){
        Intent intent = new Intent(activity,BuyClassTimeActivity.class);
        intent.putExtra(Constants.TEACHER, teacher);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_class);
        // initIntentData runs before the views exist. Its lookup only reaches the UI through its
        // callback, after onCreate has returned.
        initIntentData();
        initViews();
        initEvents();
    }

    private void initIntentData() {
        // The fields below read teacher directly, so the TEACHER extra must be present.
        teacher = (Teacher) getIntent().getSerializableExtra(Constants.TEACHER);
        LogUtils.i(TAG, teacher.toString());
        indent = new Indent();
        indent.teacher =teacher;
        indent.is_test = 0;
        indent.price = teacher.price;
        indent.teacher_work_number = teacher.work_number;
        // Method 2 is store mode, matching the store default that initViews selects.
        indent.class_method = 2;
        indent.time_str = teacher.time_str;
        // This call is asynchronous. Its result can arrive after the user has made choices; a
        // tested teacher gets no second trial, so it then clears is_test on whatever indent is
        // current.
        ApiProxy.getApiManager(ITeacherApi.class).getTestedTeacherList(this, new ICallback<TeacherApi.TeacherList>() {
            @Override
            public void onSuccess(TeacherApi.TeacherList teacherList, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                // A failed lookup, or a response without status or data, sets nothing and shows no
                // dialog. The onError path only logs.
                if (teacherList != null && teacherList.status && teacherList.data != null ) {
                    for (int i = 0;i < teacherList.data.size(); i++) {
                        // Any entry with the same work number marks the teacher as tested. The
                        // loop does not stop, so a duplicate entry only repeats the assignment.
                        if (teacherList.data.get(i).work_number.equals(teacher.work_number)) {
                            indent.is_test = 0;
                            isTested = true;
                            LogUtils.i(TAG, "Already Tested Teachers:" + teacherList.data.get(i).toString());
                        }
                    }
                    // The dialog is shown only when the response is usable, and only if no match
                    // was found.
                    showMyDialog(isTested);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.e(TAG,msg);
            }
        });
    }

    private void showMyDialog(boolean isTested) {
        // The trial dialog is for teachers the student has not yet tested.
        if (!isTested) {
            AlertDialog dialog = new AlertDialog(this);
            dialog.show();
            dialog.setDialogContent(getString(R.string.dialog_content_test));
            dialog.showLeftButton(getString(R.string.dialog_button_yes_test));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_buy_class_subject:
                UIUtil.showProgress(this,getString(R.string.loading));
                Intent intent_subject = new Intent(this, ChooseSubjectActivity.class);
                // The picker gets the whole current indent. Its result replaces this activity's
                // indent.
                intent_subject.putExtra(Constants.INDENT, indent);
                intent_subject.putExtra(Constants.GRADE_INDEX, grade_index);
                intent_subject.putExtra(Constants.SUBJECT_INDEX, subject_index);
                startActivityForResult(intent_subject, Constants.REQUEST_CHOOSE_SUBJECT);
                break;
            case R.id.text_buy_class_store:
                choose_what = 2;
                // Either mode asks for its own place again, as its label below shows.
                selected_address = false;
                indent.class_method = 2;
                teachChooseTv.setText(getString(R.string.book_choose_store));
                tipTv.setText(getString(R.string.book_tip_store));
                selectTeachWay(teachWayStoreTv, teachWayDoorTv);
                break;
            case R.id.text_buy_class_door:
                choose_what = 1;
                selected_address = false;
                indent.class_method = 1;
                // Home mode clears shop_code so that a store picked earlier does not stay on the
                // indent.
                indent.shop_code = "";
                teachChooseTv.setText(getString(R.string.book_teach_address));
                tipTv.setText(getString(R.string.book_tip_door));
                selectTeachWay(teachWayDoorTv, teachWayStoreTv);
                break;
            case R.id.layout_buy_class_choose_what:
                UIUtil.showProgress(this, getString(R.string.loading));
                // The picker that opens depends on the mode chosen last: 1 opens the address
                // picker and 2 opens the store picker.
                if (choose_what == 1) {
                    Intent intent_address = new Intent(this, ChooseAddressActivity.class);
                    intent_address.putExtra(Constants.DISTRICT_INDEX, district_index);
                    intent_address.putExtra(Constants.DISTRICT_NAME, district_name);
                    intent_address.putExtra(Constants.TEACH_ADDRESS, teach_address);
                    startActivityForResult(intent_address, Constants.REQUEST_CHOOSE_ADDRESS);
                } else if (choose_what == 2) {
                    Intent intent_store = new Intent(this, ChooseStoreActivity.class);
                    Bundle bundle_store = new Bundle();
                    bundle_store.putSerializable(Constants.TEACHER, teacher);
                    intent_store.putExtras(bundle_store);
                    startActivityForResult(intent_store, Constants.REQUEST_CHOOSE_STORE);
                }
                break;
            case R.id.layout_buy_class_choose_time:
                Intent intent_choose_time = new Intent(this,ChooseTimeTypeActivity.class);
                intent_choose_time.putExtra(Constants.CLASS_NUMBER,class_number);
                // This extra uses a literal key, not one from Constants.
                intent_choose_time.putExtra("isTested",isTested);
                startActivityForResult(intent_choose_time, Constants.REQUEST_CHOOSE_TIME);
                break;
            case R.id.btn_buy_class_next_step:
                LogUtils.i(TAG, Constants.WORK_NUMBER + " = " + indent.teacher_work_number);
                LogUtils.i(TAG, Constants.TIME_STR + " = " + indent.time_str);

                LogUtils.i(TAG, Constants.GRADE_ID + " = " + indent.grade_id);
                LogUtils.i(TAG, Constants.GRADE_NAME + " = " + indent.grade_name);
                LogUtils.i(TAG, Constants.SUBJECT_ID + " = " + indent.subject_id);
                LogUtils.i(TAG, Constants.SUBJECT_NAME + " = " + indent.subject_name);

                LogUtils.i(TAG, Constants.CLASS_METHOD + " = " + indent.class_method);
                LogUtils.i(TAG, Constants.SHOP_CODE + " = " + indent.shop_code);
                LogUtils.i(TAG, Constants.CITY_CODE + " = " + indent.city_code);
                LogUtils.i(TAG, Constants.CITY_NAME + " = " + indent.city_name);
                LogUtils.i(TAG, Constants.DISTRICT_CODE + " = " + indent.district_code);
                LogUtils.i(TAG, Constants.DISTRICT_NAME + " = " + indent.district_name);
                LogUtils.i(TAG, Constants.TEACH_ADDRESS + " = " + indent.address);

                LogUtils.i(TAG, Constants.CLASS_NUMBER + " = " + indent.total_periods);
                LogUtils.i(TAG, Constants.PRICE + " = " + indent.price);
                LogUtils.i(TAG, Constants.TOTAL_PRICE + " = " + indent.total_price);
                // All three flags are required. For example, after a mode switch the user has to
                // pick a place again before moving on.
                if (selected_class && selected_address && selected_subject) {
                    // Puts this activity's teacher back on the indent, since the subject result
                    // replaced the indent with the picker's copy.
                    indent.teacher = teacher;
                    Intent intent_time = new Intent(this, PickTimeActivity.class);
                    Bundle bundle_next = new Bundle();
                    bundle_next.putSerializable(Constants.INDENT, indent);
                    intent_time.putExtras(bundle_next);
                    startActivity(intent_time);
                } else {
                    UIUtil.toast(this, "请填写完整的课程信息");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A branch runs only when both the request code and its paired result code match. A
        // cancelled picker changes nothing.
        if (requestCode == Constants.REQUEST_CHOOSE_SUBJECT && resultCode == Constants.RESULT_CHOOSE_SUBJECT) {
            if (intent != null) {
                grade_index = intent.getIntExtra(Constants.GRADE_INDEX, -1);
                subject_index = intent.getIntExtra(Constants.SUBJECT_INDEX, -1);
                // This replaces the whole indent, so values set earlier keep only what the
                // picker's copy carries.
                indent = (Indent) intent.getSerializableExtra(Constants.INDENT);
                // An empty grade name or subject name counts as no selection.
                if (!"".equals(indent.grade_name) && !"".equals(indent.subject_name)) {
                    LogUtils.i(TAG, Constants.SUBJECT_ID + indent.subject_id);
                    LogUtils.i(TAG, Constants.SUBJECT_NAME + indent.subject_name);
                    LogUtils.i(TAG, Constants.GRADE_ID + indent.grade_id);
                    LogUtils.i(TAG, Constants.GRADE_NAME + indent.grade_name);
                    selected_subject = true;
                    teachSubjectTv.setText(indent.grade_name + indent.subject_name);
                    // Grades whose name contains the terminal string cost 10 more per class. With
                    // a teacher price of 100, the per-class price is 110, and 10 periods total
                    // 1100.
                    if (indent.grade_name.contains(getString(R.string.terminal))) {
                        indent.price = teacher.price+10;
                    } else {
                        indent.price = teacher.price;
                    }
                    updateViews();
                } else {
                    selected_subject = false;
                }
            }
        } else if (requestCode == Constants.REQUEST_CHOOSE_STORE && resultCode == Constants.RESULT_CHOOSE_STORE) {
            if (intent != null) {
                indent.city_code =intent.getStringExtra(Constants.CITY_CODE);
                indent.city_name =intent.getStringExtra(Constants.CITY_NAME);
                indent.shop_code = intent.getStringExtra(Constants.SHOP_CODE);
                indent.district_code = intent.getStringExtra(Constants.DISTRICT_CODE);
                indent.district_name = intent.getStringExtra(Constants.DISTRICT_NAME);
                // The shown address is built as city, then district, then shop address, with no
                // separators.
                indent.address = indent.city_name + indent.district_name + intent.getStringExtra(Constants.SHOP_ADDRESS);
                String shop_name = intent.getStringExtra(Constants.SHOP_NAME);
                if (shop_name != null && !shop_name.equals("")) {
                    selected_address = true;
                    teachChooseTv.setText(shop_name);
                    tipTv.setText(getString(R.string.book_tip_store));
                } else {
                    selected_address = false;
                }
            }
        } else if (requestCode == Constants.REQUEST_CHOOSE_ADDRESS && resultCode == Constants.RESULT_CHOOSE_ADDRESS) {
            if (intent != null) {
                district_index = intent.getIntExtra(Constants.DISTRICT_INDEX, -1);
                teach_address =intent.getStringExtra(Constants.TEACH_ADDRESS);
                indent.address = teach_address;
                indent.district_code = intent.getStringExtra(Constants.DISTRICT_CODE);
                district_name = intent.getStringExtra(Constants.DISTRICT_NAME);
                indent.district_name = district_name;
                // An empty address counts as no place chosen.
                if (!teach_address.equals("")) {
                    selected_address = true;
                    teachChooseTv.setText(indent.district_name + indent.address);
                    tipTv.setText(getString(R.string.book_tip_door));
                } else {
                    selected_address = false;
                }
            }
        } else if (requestCode == Constants.REQUEST_CHOOSE_TIME && resultCode == Constants.RESULT_CHOOSE_TIME) {
            // 0 here resets the label and marks the class count as unchosen.
            class_number = intent.getIntExtra(Constants.CLASS_NUMBER, 0);
            if (class_number == 0) {
                teachTimeTypeTv.setText(getString(R.string.book_teach_choose_time));
                selected_class = false;
            } else {
                indent.total_periods = class_number;
                teachTimeTypeTv.setText(intent.getStringExtra(Constants.CLASS_TYPE));
                // A count of 2 marks a trial class. It is set before updateViews so that the flat
                // trial price applies.
                if (class_number == 2) {
                    indent.is_test = 1;
                } else {
                    indent.is_test = 0;
                }
                updateViews();
                selected_class = true;
            }
        }
    }

    /**
     * Highlights the chosen mode in orange and greys out the other one.
     */
    private void selectTeachWay(TextView selectedView, TextView defaultView) {
        selectedView.setBackgroundResource(R.drawable.item_selected);
        selectedView.setTextColor(getResources().getColor(R.color.orange_ff));
        defaultView.setBackgroundResource(R.drawable.item_normal);
        defaultView.setTextColor(getResources().getColor(R.color.grey_88));
    }

    private void initViews() {
        getTitleBar().setTitle(getString(R.string.book_buy_class));
        chooseSubjectLayout = (RelativeLayout) findViewById(R.id.layout_buy_class_subject);
        chooseLayout = (RelativeLayout) findViewById(R.id.layout_buy_class_choose_what);
        chooseTimeLayout = (RelativeLayout) findViewById(R.id.layout_buy_class_choose_time);
        teachSubjectTv = (TextView) findViewById(R.id.text_buy_class_subject);
        teachWayDoorTv = (TextView) findViewById(R.id.text_buy_class_door);
        teachWayStoreTv = (TextView) findViewById(R.id.text_buy_class_store);
        totalPriceTv = (TextView) findViewById(R.id.text_buy_class_price);
        tipTv = (TextView) findViewById(R.id.text_buy_class_tip);
        teachChooseTv = (TextView) findViewById(R.id.text_book_class_choose_what);
        nextStepBtn = (Button) findViewById(R.id.btn_buy_class_next_step);
        teachTimeTypeTv = (TextView) findViewById(R.id.text_buy_class_choose_time);
        // Store mode is selected by default, in line with class_method 2 from initIntentData.
        choose_what = 2;
        selectTeachWay(teachWayStoreTv, teachWayDoorTv);
    }

    private void initEvents() {
        chooseSubjectLayout.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
        chooseTimeLayout.setOnClickListener(this);
        teachWayDoorTv.setOnClickListener(this);
        teachWayStoreTv.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
    }

    private void updateViews() {
        // The total is price × periods, for example 110 × 10 = 1100. A trial indent (is_test 1)
        // overrides this with a flat 20, so 2 periods at 110 show 20 instead of 220.
        indent.total_price = indent.price * indent.total_periods;
        if (indent.is_test == 1) {
            indent.total_price = 20;
        }
        // Shows the total after the money prefix string, with no formatting.
        totalPriceTv.setText(getString(R.string.money) + indent.total_price);
    }


}

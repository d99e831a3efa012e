/*
 * Shows one order's details and offers a pay button for unpaid orders. The order arrives as a
 * serializable Indent extra through start. onCreate reads the extra and finds the views, and
 * onResume binds every field again from that same Indent, so the data comes from the passed object
 * and is not fetched again. The status code sets the state text, through IndentHelper, and decides
 * whether the bottom action bar is hidden. Pressing pay passes the order code and the whole Indent
 * to PayActivity.
 */
package com.elrivo.six.client.indent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.pay.PayActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.IndentSchedule;
import com.elrora.widget.RoundedImageView;

import java.util.List;

import six.five.com.mylibrary.util.LogUtils;

public class IndentDetailActivity extends SimpleBarActivity implements View.OnClickListener {

    private RoundedImageView teacherAvatar;
    private TextView teacherNameTv;
    private TextView teachWayTv;
    private TextView stateTv;
    private TextView subjectTv;
    private TextView studentNameTv;
    private TextView studentPhoneTv;
    private TextView priceTv;
    private TextView periodTv;
    private TextView totalPriceTv;
    private TextView indentCodeTv;
    private LinearLayout indentTimeView;
    private TextView indentAddressTv;
    private Indent indent;
    private TextView totalPriceTab;
    private Button nextStepBtn;
    private View bottomView;

    /**
     * onCreate reads the order back with getSerializableExtra under the same Constants.INDENT key,
     * so callers must pass an Indent that way.
     */
    public static void start(Activity activity, Indent indent){
        Intent intent = new Intent(activity,IndentDetailActivity.class);
        intent.putExtra(Constants.INDENT,indent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_detail);
        getTitleBar().setTitle(getString(R.string.indent_detail));
        // The result is cast without a null check, and initData dereferences indent, so the
        // activity has to be opened with this extra, as start does.
        indent = (Indent) getIntent().getSerializableExtra(Constants.INDENT);
        initViews();
        initEvents();
    }

    private void initEvents() {
        nextStepBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so binding must be repeatable; the schedule container is cleared
        // further down for that reason.
        initData();
    }

    private void initViews() {
        teacherAvatar = (RoundedImageView) findViewById(R.id.item_teacher_avatar);
        teacherNameTv = (TextView) findViewById(R.id.item_teacher_name);
        teachWayTv = (TextView) findViewById(R.id.item_teacher_class_type);
        stateTv = (TextView) findViewById(R.id.item_indent_state);
        subjectTv = (TextView) findViewById(R.id.item_teacher_class_name);
        studentNameTv = (TextView) findViewById(R.id.confirm_indent_student_name);
        studentPhoneTv = (TextView) findViewById(R.id.confirm_indent_phone);
        priceTv = (TextView) findViewById(R.id.class_price);
        periodTv = (TextView) findViewById(R.id.total_hours);
        totalPriceTv = (TextView) findViewById(R.id.total_price);
        indentCodeTv = (TextView) findViewById(R.id.text_indent_code);
        indentTimeView = (LinearLayout) findViewById(R.id.layout_indent_time);
        indentAddressTv = (TextView) findViewById(R.id.text_indent_address);
        totalPriceTab = (TextView) findViewById(R.id.tv_price);
        nextStepBtn = (Button) findViewById(R.id.btn_to_pay);
        bottomView = findViewById(R.id.bottom_opt_bar);
    }

    private void initData() {
        if (indent.teacher != null){
            teacherNameTv.setText(indent.teacher.name);
            ApiProxy.getApiManager(IImageApi.class).loadImage(this, indent.teacher.avatar, teacherAvatar, R.drawable.image_avatar_default_student, R.drawable.image_avatar_default_student);
        }
        // Any class_method other than 1, including unknown codes, shows the in-store text.
        teachWayTv.setText(indent.class_method == 1?getString(R.string.book_teach_way_door):getString(R.string.book_teach_way_store));
        // Grade and subject names are joined with no separator.
        subjectTv.setText(indent.grade_name+indent.subject_name);
        priceTv.setText(getString(R.string.money)+indent.price+"/"+getString(R.string.teacher_taught_time));
        periodTv.setText(indent.total_periods+getString(R.string.teacher_taught_time));
        totalPriceTv.setText(getString(R.string.money)+indent.total_price);
        totalPriceTab.setText(getString(R.string.money)+indent.total_price);
        studentNameTv.setText(indent.user_name);
        studentPhoneTv.setText(indent.user_phone);

        // Remaining lessons. For example, 10 total periods with 4 taught gives 6, which
        // IndentHelper shows for statuses 1 to 3.
        int periods = indent.total_periods-indent.teached_periods;
        String state = IndentHelper.getIndentState(indent.status,periods);
        stateTv.setText(state);
        // Status 0 relabels the button as pay, and the listed statuses hide the bottom bar. Any
        // other value leaves the bar and button as the layout defines them.
        switch (indent.status){
            case 0:
                nextStepBtn.setText(getString(R.string.to_pay));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 99:
                bottomView.setVisibility(View.GONE);
                break;
        }

        String indent_code = String.format(getString(R.string.indent_code),indent.order_code);
        indentCodeTv.setText(indent_code);
        String indent_address = String.format(getString(R.string.indent_address),indent.address);
        indentAddressTv.setText(indent_address);

        List<IndentSchedule> schedules = indent.schedule_list;//时间
        LogUtils.e("VVVV",indent.toString());
        // Without this clearing, each onResume would add the dates a second time.
        indentTimeView.removeAllViews();
        if (schedules != null && schedules.size()>0){

            // Adds one grey TextView per schedule entry, sized 14 in sp units, showing only the
            // entry's date string.
            for (int i = 0; i <schedules.size(); i++) {
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.grey_aa));
                textView.setTextSize(14);

                textView.setText(schedules.get(i).date);
                indentTimeView.addView(textView);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // initEvents registers this listener only on the pay button.
            case R.id.btn_to_pay://去支付
                Bundle bundle = new Bundle();
                // PayActivity receives the order code as its own entry, alongside the full Indent,
                // in one Bundle.
                bundle.putString(Constants.INDENT_CODE,indent.order_code);
                bundle.putSerializable(Constants.INDENT,indent);
                PayActivity.start(this,bundle);
                break;

        }
    }
}

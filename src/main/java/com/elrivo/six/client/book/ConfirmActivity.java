/*
 * Shows an order summary for the user to confirm, then submits the order. start() puts the Indent
 * into the launching intent, and onCreate reads it back, binds the views and wires the clicks.
 * onResume then refills every view from the Indent, the logged-in user's phone and the stored
 * student name, so a name edited on the student screen shows up on return. The two readiness flags
 * set during that refill gate the pay button. Only when both are true is the Indent sent through
 * the indent API, and the first order code in a successful reply is passed with the Indent to the
 * payment screen.
 */
package com.elrivo.six.client.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.Preferences;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.elrivo.six.client.pay.PayActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.api.student.indent.IIndentApi;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.UserInfo;
import com.youxiachai.ajax.ICallback;


import six.five.com.mylibrary.util.LogUtils;

public class ConfirmActivity extends SimpleBarActivity implements View.OnClickListener {

    private SimpleBarActivity.SimpleTitleBar titleBar;

    /**
     * Order being confirmed. initData writes user_phone and user_name into this object, so the
     * copy later sent to the server and to PayActivity carries them.
     */
    private Indent indent;

    /**
     * Set only from a successful create reply, just before it is handed to PayActivity.
     */
    private String orderCode;

    private TextView teacherNameTv;
    private TextView studentNameTv;
    private TextView studentPhoneTv;

    private TextView addressTv;
    private ImageView teacherAvatar;
    private TextView priceTv;
    private TextView teachWayTv;
    private TextView periodTv;
    private TextView totalPriceTv;
    private TextView subjectTv;
    private TextView totalPriceTab;
    private Button nextStepBtn;

    private View studentView;

    private String TAG = ConfirmActivity.class.getName();

    /**
     * Readiness flags, recomputed by initData on every resume. Both must be true before the order
     * is submitted.
     */
    private boolean studentNameOk = false;
    private boolean studentPhoneOk = false;

    /**
     * Carries the order as an intent extra under Constants.INDENT, which onCreate reads back under
     * the same key.
     */
    public static void start(Activity activity, Indent indent) {
        Intent intent = new Intent(activity, ConfirmActivity.class);
        intent.putExtra(Constants.INDENT, indent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_indent_confirm);
        indent = (Indent) getIntent().getExtras().get(Constants.INDENT);
        // Test orders have their total replaced by 20 here, once, before any view is filled. Both
        // total labels and the submitted order then show 20 instead of the amount passed in.
        if (indent.is_test == 1) {
            indent.total_price = 20;
        }
        initViews();
        // Runs after initViews because the listeners are attached to views that initViews looks
        // up.
        initEvents();

    }

    private void initEvents() {
        studentView.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
    }

    /**
     * Called from onResume rather than onCreate, so that a name saved on ConfirmStudentActivity
     * appears when the user comes back, and the flags reflect the current state.
     */
    private void initData() {
        if (indent.teacher != null) {
            this.teacherNameTv.setText(indent.teacher.name);
            ApiProxy.getApiManager(IImageApi.class)
                    .loadImage(this,
                            indent.teacher.avatar,
                            this.teacherAvatar, R.drawable.image_avatar_default_student,
                            R.drawable.image_avatar_default_student);
        }
        UserInfo info = UserAuthHandle.getUserInfo(this);
        // With no user info there is no phone, so the phone flag stays false and the pay button
        // will not submit.
        if (info != null) {
            indent.user_phone = info.phone;
            this.studentPhoneTv.setText(info.phone);
            studentPhoneOk = true;
        } else {
            studentPhoneOk = false;
        }


        String studentName = Preferences.getStudentName();

        // A name made only of spaces trims to empty and counts as missing. For example, "  "
        // leaves studentNameOk false and shows the hint instead of a name.
        if(!studentName.trim().equals("")){
            studentNameOk = true;
            indent.user_name = studentName;
            this.studentNameTv.setText(Preferences.getStudentName());
        }else {
            this.studentNameTv.setHint("请填写学生姓名");
            studentNameOk = false;
        }


        // A class_method of 1 picks the door string, and any other value picks the store string.
        this.teachWayTv.setText(indent.class_method == 1 ? getString(R.string.book_teach_way_door) : getString(R.string.book_teach_way_store));
        this.subjectTv.setText(indent.grade_name + indent.subject_name);
        this.addressTv.setText(indent.address);

        // The label is built as money symbol, price, "/", time unit. For example, a price of 150
        // renders as the money string followed by 150/ and the taught-time string.
        this.priceTv.setText(getString(R.string.money) + indent.price + "/" + getString(R.string.teacher_taught_time));
        this.periodTv.setText("" + indent.total_periods + getString(R.string.teacher_taught_time));
        this.totalPriceTv.setText(getString(R.string.money) + indent.total_price);
        this.totalPriceTab.setText(getString(R.string.money) + indent.total_price);
    }

    /**
     * Must run after setContentView, since every lookup searches the layout set there.
     */
    private void initViews() {
        this.titleBar = getTitleBar();
        this.titleBar.setTitle(getString(R.string.indent_confirm));
        this.nextStepBtn = (Button) findViewById(R.id.btn_to_pay);

        this.teacherAvatar = (ImageView) findViewById(R.id.item_teacher_avatar);
        this.teacherNameTv = (TextView) findViewById(R.id.item_teacher_name);
        this.teachWayTv = (TextView) findViewById(R.id.item_teacher_class);
        this.subjectTv = (TextView) findViewById(R.id.item_teacher_price);

        this.studentNameTv = (TextView) findViewById(R.id.text_indent_confirm_name);
        this.studentPhoneTv = (TextView) findViewById(R.id.text_indent_confirm_phone);
        this.addressTv = (TextView) findViewById(R.id.text_indent_confirm_ad);
        this.priceTv = (TextView) findViewById(R.id.text_indent_confirm_price_single);
        this.periodTv = (TextView) findViewById(R.id.text_indent_confirm_class_time);
        this.totalPriceTab = (TextView) findViewById(R.id.text_indent_confirm_price_sum_tab);
        this.totalPriceTv = (TextView) findViewById(R.id.text_indent_confirm_price_sum);
        studentView = findViewById(R.id.layout_indent_confirm_student);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_indent_confirm_student:
                ConfirmStudentActivity.start(this);
                break;
            case R.id.btn_to_pay:

                // Submits only when both the name and the phone were found during the last resume.
                // Otherwise it only shows a prompt.
                if(studentNameOk && studentPhoneOk) {
                    LogUtils.i(TAG, indent.toString());
                    ApiProxy.getApiManager(IIndentApi.class)
                            .createIndent(this, indent, new ICallback<IndentApi.IndentResp>() {
                                @Override
                                public void onSuccess(IndentApi.IndentResp indentResp, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                                    if (indentResp != null) {
                                        LogUtils.i(TAG, indentResp.toString());
                                        if (indentResp.status) {
                                            // Only the first returned order's code is used. An
                                            // empty or null list is handled like a failed status
                                            // and shows the server's message.
                                            if (indentResp.data != null && !indentResp.data.isEmpty()) {
                                                orderCode = indentResp.data.get(0).order_code;
                                                Bundle bundle = new Bundle();
                                                bundle.putString(Constants.INDENT_CODE, orderCode);
                                                bundle.putSerializable(Constants.INDENT, indent);
                                                PayActivity.start(ConfirmActivity.this, bundle);
                                            } else {
                                                UIUtil.toastError(ConfirmActivity.this, indentResp.statusMsg);
                                            }
                                        } else {
                                            UIUtil.toastError(ConfirmActivity.this, indentResp.statusMsg);
                                        }
                                    } else {
                                        // A null reply has no message of its own, so a generic
                                        // server-error string is shown.
                                        UIUtil.toastError(ConfirmActivity.this, getString(R.string.toast_error_server));
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // Transport or API errors are logged and their message is
                                    // shown to the user unchanged.
                                    LogUtils.e(TAG, message);
                                    UIUtil.toastError(ConfirmActivity.this, message);
                                }
                            });
                }else {
                    UIUtil.toast(this, "请填写学生姓名");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to this screen, including the first start after onCreate.
        initData();
    }
}

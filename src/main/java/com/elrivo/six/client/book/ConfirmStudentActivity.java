/*
 * Lets the user enter the student's name for an order and saves it in preferences. initViews
 * pre-fills the field with the stored name and, when a user is logged in, shows their phone. The
 * title bar's confirm button trims the entered name, saves it and closes the screen, or shows a
 * tip if the name is empty. The saved name is what ConfirmActivity reads when it resumes.
 */
package com.elrivo.six.client.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.Preferences;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.UserInfo;

public class ConfirmStudentActivity extends SimpleBarActivity implements View.OnClickListener {

    String TAG = ConfirmStudentActivity.class.getName();

    private EditText nameEt;
    private TextView phoneTv;


    /**
     * No extras are passed, because the screen reads everything it needs from preferences and the
     * auth handle.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ConfirmStudentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_indent_confirm_student);

        initViews();

    }

    private void initViews() {
        SimpleTitleBar titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.student_profile));
        // Clicks on the right title-bar button come to this activity, and onClick matches them by
        // bar_right_btn.
        titleBar.addRightButton(getString(R.string.confirm),this);

        nameEt = (EditText) findViewById(R.id.edit_confirm_student_name);
        phoneTv = (TextView) findViewById(R.id.edit_confirm_student_phone);

        nameEt.setText(Preferences.getStudentName());
        // no user info when not logged in
        UserInfo info = UserAuthHandle.getUserInfo(this);
        if (info != null) {
            // The phone is only displayed here and is never saved by this screen.
            phoneTv.setText(info.phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bar_right_btn:
                // Trimming first means a name of only spaces is rejected. The trimmed value, not
                // the raw text, is what gets stored.
                String name = nameEt.getText().toString().trim();
                if(!name.equals("")){
                    Preferences.setStudentName(name);

                    // Closing returns to the previous screen. In ConfirmActivity that triggers
                    // onResume, which rereads the saved name.
                    finish();

                }else {
                    UIUtil.toast(this,getString(R.string.book_tip_student_name));
                }
                break;
        }
    }
}

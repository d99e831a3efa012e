/*
 * Phone-and-code login screen. The get-code button asks the server to send a verification code to
 * the typed phone, and the login button sends the phone and code as a student login. Both requests
 * show the shared progress dialog and close it in both the success and the error callback, and a
 * failure reported by the server is shown through its status message. A successful login stores
 * the cookies and the first returned user as JSON through UserAuthHandle, then opens the home
 * screen.
 */
package com.elrivo.six.client.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.elrivo.six.client.home.HomeActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.user.IUserApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.youxiachai.ajax.ICallback;

import six.five.com.mylibrary.util.GsonUtil;

/**
 * 手机号登录：先获取验证码（IUserApi.verify），再用验证码登录（IUserApi.login）
 */
public class LoginActivity extends SimpleBarActivity implements View.OnClickListener {

    /**
     * 学生用户登录
     */
    private static final int LOGIN_TYPE_STUDENT = 0;

    private EditText phoneEt;
    private EditText codeEt;
    private Button getCodeBtn;
    private Button loginBtn;

    /**
     * A plain launch with no extras; the screen reads everything it needs from its own inputs.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Looks up the views and wires both buttons to this activity's onClick, which tells them apart
     * by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getTitleBar().setTitle(getString(R.string.login));
        getTitleBar().showBackButton(true);
        phoneEt = (EditText) findViewById(R.id.edit_login_phone);
        codeEt = (EditText) findViewById(R.id.edit_login_code);
        getCodeBtn = (Button) findViewById(R.id.btn_login_get_code);
        loginBtn = (Button) findViewById(R.id.btn_login);
        getCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before the id switch, so neither button acts on an empty or
        // whitespace-only number.
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UIUtil.toastError(this, getString(R.string.login_input_phone));
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login_get_code:
                getVerifyCode(phone);
                break;
            case R.id.btn_login:
                String code = codeEt.getText().toString().trim();
                // Only the login button needs a code; the code is trimmed the same way, so blanks
                // count as empty.
                if (TextUtils.isEmpty(code)) {
                    UIUtil.toastError(this, getString(R.string.login_input_code));
                } else {
                    login(phone, code);
                }
                break;
            default:
                break;
        }
    }

    private void getVerifyCode(String phone) {
        UIUtil.showProgress(this);
        ApiProxy.getApiManager(IUserApi.class).verify(this, phone, new ICallback<IUserApi.UserResp>() {
            @Override
            public void onSuccess(IUserApi.UserResp resp, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                UIUtil.disMissProgress();
                // A reply can arrive with status false; the message the server gave is then shown
                // as it is.
                if (resp.status) {
                    UIUtil.toast(LoginActivity.this, R.string.login_code_sent);
                } else {
                    UIUtil.toastError(LoginActivity.this, resp.statusMsg);
                }
            }

            @Override
            public void onError(int code, String message) {
                UIUtil.disMissProgress();
                UIUtil.toastError(LoginActivity.this, message);
            }
        });
    }

    private void login(String phone, String code) {
        UIUtil.showProgress(this);
        ApiProxy.getApiManager(IUserApi.class).login(this, phone, code, LOGIN_TYPE_STUDENT, new ICallback<IUserApi.UserResp>() {
            @Override
            public void onSuccess(IUserApi.UserResp resp, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                UIUtil.disMissProgress();
                // Success needs all three: status true, a data list, and at least one entry in it;
                // only the first entry is kept.
                if (resp.status && resp.data != null && !resp.data.isEmpty()) {
                    // The cookies from this response's status are stored together with the user
                    // serialised by Gson.
                    UserAuthHandle.setUserInfo(LoginActivity.this, ajaxStatus.getCookies(),
                            GsonUtil.getGson().toJson(resp.data.get(0)));
                    // The home screen is created anew, so its pages read the new login state.
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    // CLEAR_TOP removes any activities stacked above an existing HomeActivity in
                    // the task, this login screen among them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    UIUtil.toastError(LoginActivity.this, resp.statusMsg);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Request errors arrive here with a code and a message; only the message is shown.
                UIUtil.disMissProgress();
                UIUtil.toastError(LoginActivity.this, message);
            }
        });
    }
}

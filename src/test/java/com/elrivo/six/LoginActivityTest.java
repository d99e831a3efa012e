/*
 * Exercises phone login against the test server. A code is requested, read back from the server
 * and typed in. Login then stores the user and cookie, finishes and starts home with CLEAR_TOP.
 * The stored session is then used through the indent API to create an order. The new home's
 * personal and order tabs must show the phone and that order without sending the user to login. A
 * second test walks through an empty phone, a malformed phone and a wrong code. Each is refused by
 * a toast, and nothing is stored.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.login.LoginActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.indent.IIndentApi;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.Indent;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void codeFromTheServerLogsInAndTheNewHomeShowsTheUsersOrdersAndData() throws Exception {
        String phone = "13800000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_login_phone, phone);
        login.findViewById(R.id.btn_login_get_code).performClick();
        // Both conditions are awaited: the server must hold a code for this phone and the sent
        // toast must be showing. Only then is the code read back.
        waitFor("the code", () -> server.lastCode(phone) != null && "验证码已发送".equals(lastToast()));

        type(login, R.id.edit_login_code, server.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        assertEquals(phone, UserAuthHandle.getUserInfo(app()).phone);
        assertFalse(UserAuthHandle.getAuthCookie(app()).isEmpty());
        // With CLEAR_TOP, an existing home instance would be brought forward and the activities
        // above it removed.
        Intent home = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The order is created before the new home is built, so the order tab's first load can
        // find it.
        createOrderWithTheStoredSession();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(R.id.tab_personal).performClick();
        assertEquals(phone, text(activity.getWindow().getDecorView(), R.id.personal_id));
        activity.findViewById(R.id.tab_indent).performClick();
        // Switching to the order tab starts no activity, so a logged-in user is not redirected to
        // login.
        assertNull(nextStarted(activity));
        // Waits until an order row has been inflated, then checks the teacher name that row shows.
        waitFor("the user's order", () -> activity.findViewById(R.id.item_indent_teacher_name) != null);
        assertEquals("李明华", text(activity.getWindow().getDecorView(), R.id.item_indent_teacher_name));
    }

    /**
     * Get-code with an empty phone is refused at once. With a five-digit phone and no code, login
     * is refused for the missing code. Get-code with that phone is then refused later, and the
     * server never stores a code for it.
     */
    @Test
    public void emptyFieldsBadPhoneAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_get_code).performClick();
        assertEquals("请输入手机号码", lastToast());

        type(login, R.id.edit_login_phone, "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", lastToast());
        login.findViewById(R.id.btn_login_get_code).performClick();
        waitFor("the refusal", () -> "手机号码格式不正确".equals(lastToast()));
        assertNull(server.lastCode("12345"));

        String phone = "13800000002";
        type(login, R.id.edit_login_phone, phone);
        login.findViewById(R.id.btn_login_get_code).performClick();
        waitFor("the code", () -> server.lastCode(phone) != null && "验证码已发送".equals(lastToast()));
        // Picks a code sure to differ from the real one: if the server sent "0000" it types
        // "1111", otherwise "0000".
        String wrong = server.lastCode(phone).equals("0000") ? "1111" : "0000";
        type(login, R.id.edit_login_code, wrong);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        // After the wrong-code refusal the screen is still open, no user is stored and no home was
        // started.
        assertFalse(login.isFinishing());
        assertNull(UserAuthHandle.getUserInfo(app()));
        assertNull(nextStarted(login));
    }

    /**
     * Sets the field text directly, without key events.
     */
    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Creates an order for teacher T1001 through the API singleton with only the app context. Any
     * session the request carries is the one login stored, not one built here.
     */
    private void createOrderWithTheStoredSession() throws Exception {
        Indent indent = new Indent();
        indent.teacher_work_number = "T1001";
        // The list collects the callback's outcome. It holds "ok" on success with status true,
        // otherwise the server's status message or the error message, so a failing assertion shows
        // the reason.
        List<String> answer = new ArrayList<>();
        ApiProxy.getApiManager(IIndentApi.class).createIndent(app(), indent, new ICallback<IndentApi.IndentResp>() {
            @Override
            public void onSuccess(IndentApi.IndentResp resp, Enum<?> type, AjaxStatus status) {
                answer.add(resp.status ? "ok" : resp.statusMsg);
            }

            @Override
            public void onError(int c, String message) {
                answer.add(message);
            }
        });
        waitFor("the order", () -> !answer.isEmpty());
        assertEquals("ok", answer.get(0));
    }
}

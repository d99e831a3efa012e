package com.elrivo.six;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.androidquery.callback.AjaxStatus;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.user.IUserApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.youxiachai.ajax.ICallback;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import six.five.com.mylibrary.util.GsonUtil;
import stubserver.StubServer;

/**
 * Starts the stand-in server in-process on a free port and points the app's HTTP at it, as a run
 * does with http.proxyHost / http.proxyPort.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** The status of the last answer that call() waited for; it carries the session cookie. */
    protected static AjaxStatus lastStatus;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the paused main looper until the condition holds: AQuery answers through it. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes one call of the app's API and waits for its answer; an error answer fails the test. */
    protected static <T> T call(Consumer<ICallback<T>> request) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        request.accept(new ICallback<T>() {
            @Override
            public void onSuccess(T result, Enum<?> type, AjaxStatus status) {
                lastStatus = status;
                answer.set(result);
            }

            @Override
            public void onError(int code, String message) {
                answer.set(code + " " + message);
            }
        });
        waitFor("the server's answer", () -> answer.get() != null);
        assertFalse("call failed: " + answer.get(), answer.get() instanceof String);
        @SuppressWarnings("unchecked")
        T result = (T) answer.get();
        return result;
    }

    /** Logs in as LoginActivity does: a code from the server, the login, then the stored user and cookie. */
    protected static void logIn(String phone) throws Exception {
        IUserApi api = ApiProxy.getApiManager(IUserApi.class);
        assertTrue(AppTestBase.<IUserApi.UserResp>call(cb -> api.verify(app(), phone, cb)).status);
        IUserApi.UserResp user = call(cb -> api.login(app(), phone, server.lastCode(phone), 0, cb));
        UserAuthHandle.setUserInfo(app(), lastStatus.getCookies(), GsonUtil.getGson().toJson(user.data.get(0)));
    }

    /** A finger pulling the list down from its top and letting go. */
    protected static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {20, 60, 100, 200, 420};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 420, 0));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews under root, in layout order. */
    protected static StringBuilder visibleTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                visibleTexts(g.getChildAt(i), out);
            }
        }
        return out;
    }
}

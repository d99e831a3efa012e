/*
 * Keeps the ordinary user's login session in the default SharedPreferences and plugs it into
 * AQuery as an AccountHandle. It uses the same preference keys and cookie name as
 * TeacherAuthHandle, so in one app both handles read and overwrite the same stored session.
 * setUserInfo stores the matching cookie and user JSON and only finishes the calling Activity.
 * Each instance snapshots the cookie, sends it as a Cookie header and treats 401 or 403 as
 * expired. Unlike the teacher handle, logout leads to the home screen, and only auth opens login.
 */
package com.galrono.manager.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.androidquery.auth.AccountHandle;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.galrono.manager.model.UserInfo;

import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpStatus;
import org.apache.http.cookie.Cookie;

import six.five.com.mylibrary.util.GsonUtil;

public class UserAuthHandle extends AccountHandle {

    private boolean shouldAuth = true;

    private Context mAct;
    /**
     * Read once in the constructor; later login or logout does not change it here, so build a new
     * handle per request to pick up the current cookie.
     */
    private String cookieValue;

    public UserAuthHandle(Context ctx) {
        this.mAct = ctx;
        cookieValue = getAuthCookie(ctx);
    }

    /*
     * 读取保存在SharedPreferences开的Cookie值
     */
    public static String getAuthCookie(Context ctx) {
        // Returns "" when nothing is stored, which authenticated() treats as logged out.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(
                CookieKey.USER_LOGIN, "");
    }

    /*
     * 保存一个Cookie在SharedPreferences
     */
    private static void setAuthCookie(Context ctx, List<Cookie> cookies) {
        // Only a cookie named CookieKey.USER_LOGIN is saved. With no match the previous value
        // stays, and with several matches the last one wins.
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals(CookieKey.USER_LOGIN)) {
                String cookieValue = cookie.getValue();
                PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                        .putString(CookieKey.USER_LOGIN, cookieValue)
                        .commit();
            }
        }
    }

    /*
     * 保存用户信息
     */
    private static void setAuthUserInfo(Context ctx, String userinfo) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(CookieKey.USER_INFO, userinfo)
                .commit();
    }

    /*
     * 用户完成登录的时候设置Cookie
     */
    public static void setUserInfo(Context ctx, List<Cookie> cookies, String userinfo) {
        // Nothing is stored unless both arguments are non-null. The calling Activity is still
        // finished, and no screen is started here.
        if (cookies != null && userinfo != null) {
            setAuthCookie(ctx, cookies);
            setAuthUserInfo(ctx, userinfo);
        }

        if (ctx instanceof Activity) {
            Activity a = (Activity) ctx;
            a.finish();
        }
    }

    public static UserInfo getUserInfo(Context ctx) {
        String userInfo = PreferenceManager.getDefaultSharedPreferences(ctx).getString(
                CookieKey.USER_INFO, "");

        // Returns null before any login and after logout, because logout stores "" for this key.
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return GsonUtil.getGson().fromJson(userInfo, UserInfo.class);
    }

    public static void updateAuthUserInfo(Context ctx, UserInfo user) {
        setAuthUserInfo(ctx, GsonUtil.getGson().toJson(user));
    }

    /*
     * 用户退出的时候清理掉SharedPreferences种保存的数据
     */
    public static void logout(Context ctx) {
        // Keys are overwritten with "" rather than removed, so getAuthCookie returns "" and
        // getUserInfo returns null afterwards.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(CookieKey.USER_LOGIN, "")
                .putString(CookieKey.USER_INFO, "")
                .commit();

        // Clears AQuery's cache in the background so responses cached under the old session are
        // not reused.
        AQUtility.cleanCacheAsync(ctx);
        if (ctx instanceof Activity) {
            Activity a = (Activity) ctx;
            a.finish();
        }
        // Logout sends the user to the home screen, not to login.
        toHome(ctx);
    }

    @Override
    protected void auth() {
        // Also invoked from reauth; it closes the current Activity when the context is one and
        // opens the login screen.
        if (mAct instanceof Activity) {
            Activity a = (Activity) mAct;
            a.finish();
        }
        toLogin();
    }

    /*
     *
     * 跳转到登录登录界面的，这个功能不一定适合你
     */
    private void toLogin() {
        // Uses the mAct field, so this must run on an instance, unlike the static toHome.
        Intent intent = new Intent();
        try {
            // The screen class is resolved by name at runtime.
            intent.setClass(mAct, Class.forName("com.elrivo.six.client.login.LoginActivity"));
            // NEW_TASK allows starting from a non-Activity Context. CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance and drops screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            mAct.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * 跳转到主界面，这个功能不一定适合你
     */
    private static void toHome(Context mAct) {
        Intent intent = new Intent();
        try {
            intent.setClass(mAct, Class.forName("com.elrivo.six.client.home.HomeActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            mAct.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean authenticated() {
        // Only an empty or unset stored cookie counts as logged out; the server's view of the
        // session is not checked.
        return !TextUtils.isEmpty(cookieValue);
    }

    @Override
    public void applyToken(AbstractAjaxCallback<?, ?> cb, HttpRequest request) {
        super.applyToken(cb, request);
        // AQuery has already written the callback's cookies when it calls applyToken.
        request.addHeader("Cookie", CookieKey.USER_LOGIN + "=" + cookieValue);
    }

    @Override
    public boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {
        int statusCode = status.getCode();
        // Only 403 and 401 mark the session expired; other status codes do not trigger reauth.
        return statusCode == HttpStatus.SC_FORBIDDEN || statusCode == HttpStatus.SC_UNAUTHORIZED;
    }

    @Override
    public boolean reauth(AbstractAjaxCallback<?, ?> cb) {
        // logout first clears the session and opens home, then auth() finishes the context again
        // and opens login. Returning false tells AQuery not to retry the request.
        logout(mAct);
        auth();
        return false;
    }

    public interface CookieKey {

        /**
         * Shares its values with TeacherAuthHandle.CookieKey, so both handles match the same
         * cookie name and store under the same preference keys.
         */
        String USER_LOGIN = "oclock";
        String USER_INFO = "userinfo";
    }
}

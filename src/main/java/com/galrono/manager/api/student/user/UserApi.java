/*
 * Implements the account calls: login and verify send phone-based parameters without
 * authentication, while the avatar and name updates attach a UserAuthHandle for the context. Each
 * call builds a NetOption for a fixed endpoint, adds its values through NetCallback.param, and
 * hands the request to AQuery with an ApiTransFormer, so results arrive only through the callback.
 * isLogin reads the stored auth cookie instead of contacting the server.
 */
package com.galrono.manager.api.student.user;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.auth.UserAuthHandle;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

public class UserApi extends BaseManager implements IUserApi {

    @Override
    public void init() {
        super.init();
    }

    // 登录
    @Override
    public void login(Context ctx, String phone, String verify, int type, ICallback<UserResp> callback) {
        AQuery request = new AQuery(ctx);
        NetOption option = new NetOption(ApiUrl.LOGIN);
        NetCallback<UserResp> netCallback = new NetCallback<UserResp>(UserResp.class, option, callback);
        // All three values go onto the NetCallback as parameters; type is passed as an int, not as
        // a string.
        netCallback.param(Params.PHONE, phone).param(Params.VERIFY, verify).param(Params.TYPE, type);
        request.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    // 验证
    @Override
    public void verify(Context ctx, CharSequence phone, ICallback<UserResp> callback) {
        AQuery request = new AQuery(ctx);

        NetOption option = new NetOption(ApiUrl.VERIFY);
        NetCallback<UserResp> netCallback = new NetCallback<UserResp>(UserResp.class, option, callback);
        // phone stays a CharSequence here and is handed to param without converting it to a
        // String.
        netCallback.param(Params.PHONE, phone);
        request.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void updateAvatar(Context ctx, String avatar, ICallback<UserResp> callback) {
        AQuery request = new AQuery(ctx);
        UserAuthHandle handle = new UserAuthHandle(ctx);
        NetOption option = new NetOption(ApiUrl.UPDATE_AVATAR);
        NetCallback<UserResp> netCallback = new NetCallback<UserResp>(UserResp.class, option, callback);
        netCallback.param(Params.AVATAR, avatar);
        request.auth(handle).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void updateName(Context ctx, String name, ICallback<UserResp> callback) {
        AQuery request = new AQuery(ctx);
        UserAuthHandle handle = new UserAuthHandle(ctx);

        NetOption option = new NetOption(ApiUrl.UPDATE_NAME);
        NetCallback<UserResp> netCallback = new NetCallback<UserResp>(UserResp.class, option, callback);
        netCallback.param(Params.NAME, name);
        request.auth(handle).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public boolean isLogin(Context context) {
        // Treats the user as logged in only when the cookie is present and non-empty; a null or an
        // empty cookie both give false.
        return !TextUtils.isEmpty(UserAuthHandle.getAuthCookie(context));
    }
}

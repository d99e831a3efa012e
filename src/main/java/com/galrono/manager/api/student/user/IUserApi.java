/*
 * Declares the user account calls: login, verification, profile updates and a local login check,
 * with their endpoints and parameter names. Responses come back as UserResp, which holds a list of
 * UserInfo.
 */
package com.galrono.manager.api.student.user;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.UserInfo;
import com.youxiachai.ajax.ICallback;

import java.util.List;

public interface IUserApi extends IApi {


    interface ApiUrl {
        String VERIFY = "http://203.0.113.10:1356/api/v1/users/login/verify";
        String LOGIN = "http://203.0.113.10:1356/api/v1/users/login/";
        String UPDATE = "http://203.0.113.10:1356/api/v1/users/update";
        String UPDATE_NAME = "http://203.0.113.10:1356/api/v1/users/update/name";
        String UPDATE_AVATAR = "http://203.0.113.10:1356/api/v1/users/update/avatar";

    }

    /**
     * Request parameter keys; UserApi sends the phone, verification code, type, avatar and name
     * under these names.
     */
    interface Params {
        String PHONE = "phone";
        String VERIFY = "verify";
        String TYPE = "type";
        String AVATAR = "avatar";
        String NAME = "name";
    }


    void login(Context ctx, String phone, String verify, int type, ICallback<UserResp> callback);

    void verify(Context ctx, CharSequence phone, ICallback<UserResp> callback);

    void updateAvatar(Context ctx, String avatar, ICallback<UserResp> callback);

    void updateName(Context ctx, String name, ICallback<UserResp> callback);

    /**
     * Answers synchronously, unlike the other calls, which report through a callback.
     */
    boolean isLogin(Context context);

    class UserResp extends BaseResult {
        public List<UserInfo> data;
    }

}

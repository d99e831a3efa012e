/*
 * Implements teacher login and schedule updates with AQuery. Each method wraps its endpoint in a
 * NetCallback bound to the caller's ICallback and a response class, then sets the request
 * parameters on it. It dispatches through an ApiTransFormer. Login is sent without an auth handle,
 * so no stored cookie is attached to it. A schedule update carries a TeacherAuthHandle, so it
 * sends the stored cookie.
 */
package com.galrono.manager.api.teacher.user;

import android.content.Context;

import com.androidquery.AQuery;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.auth.TeacherAuthHandle;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.IndentSchedule;
import com.galrono.manager.model.TeacherInfo;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.List;

import six.five.com.mylibrary.util.GsonUtil;

/**
 * 教师用户接口
 */
public class TeacherUserApi extends BaseManager implements ITeacherUserApi {

    @Override
    public void login(Context ctx, String work_number, String password, ICallback<TeacherInfoResp> callback) {
        AQuery aq = new AQuery(ctx);
        NetOption opts = new NetOption(TeacherApiUrl.LOGIN);
        NetCallback<TeacherInfoResp> netCallback = new NetCallback<>(TeacherInfoResp.class, opts, callback);
        netCallback.param(Params.WORK_NUMBER, work_number);
        netCallback.param(Params.PASSWORD, password);
        // No TeacherAuthHandle is attached here, so this request carries no stored cookie, and a
        // 401 or 403 reply does not trigger the handle's logout.
        aq.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void scheduleUpdate(Context ctx, int is_holiday, String time_str, List<IndentSchedule> schedule_list, ICallback<BaseResult> callback) {
        AQuery aq = new AQuery(ctx);
        NetOption opts = new NetOption(TeacherApiUrl.SCHEDULE_UPDATE);
        NetCallback<BaseResult> netCallback = new NetCallback<>(BaseResult.class, opts, callback);

        // An empty string means "no schedule": a null or empty list sends "" rather than "[]" or
        // null, and only a list with entries is serialised.
        String schedule = "";
        if (schedule_list != null && !schedule_list.isEmpty()) {
            // Gson turns the whole list into one JSON array string, which is sent as the
            // schedule_list value.
            schedule = GsonUtil.getGson().toJson(schedule_list);
        }

        // The holiday flag is passed as an int; this method does not check its range or check
        // time_str for null.
        netCallback.param(Params.IS_HOLIDAY, is_holiday);
        netCallback.param(Params.TIME_STR, time_str);
        netCallback.param(Params.SCHEDULE_LIST, schedule);
        // Unlike login, this request is authenticated, so an expired session here clears stored
        // data and redirects to login.
        aq.auth(new TeacherAuthHandle(ctx)).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    /**
     * Login response: the BaseResult fields plus data, a list of TeacherInfo filled by NetCallback
     * from the JSON reply.
     */
    public class TeacherInfoResp extends BaseResult {
        public List<TeacherInfo> data;

    }

    /**
     * Parameter names exactly as the server reads them.
     */
    interface Params {

        String IS_HOLIDAY = "is_holiday";
        String TIME_STR = "time_str";
        String SCHEDULE_LIST = "schedule_list";
        String WORK_NUMBER = "work_number";
        String PASSWORD = "password";

    }
}

/*
 * Implements the teacher calls by building an AQuery request for each call, describing the
 * endpoint with a NetOption, and wrapping the caller's callback in a NetCallback that names the
 * result class to parse into. The listing and schedule calls encode their arguments into the URL,
 * while follow and unfollow pass the work number through NetCallback.param instead. The tested,
 * liked, like and unlike calls attach a UserAuthHandle built from the context, so they depend on
 * the signed-in user; the other calls go out without it. Every call returns at once and reports
 * only through the callback.
 */
package com.galrono.manager.api.student.teacher;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.Teacher;
import com.galrono.manager.model.TeacherSchedule;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;
import com.youxiachai.api.ApiCommon;

import java.util.List;

public class TeacherApi extends BaseManager implements ITeacherApi {
    /**
     * A shared key, so the schedule and follow calls all send the teacher's identifier under the
     * same name.
     */
    interface Params {
        String WORK_NUMBER = "work_number";
    }

    @Override
    public void getTeacherList(Context context, int filterType, int page, ICallback<TeacherList> callback) {
        AQuery request = new AQuery(context);
        Bundle params = new Bundle();
        // PAGE_PARAM is an inherited key. With page 2 and filterType 1, both values are encoded
        // after the teacher endpoint.
        params.putInt(PAGE_PARAM, page);
        params.putInt("filter", filterType);
        NetOption option = new NetOption(ApiUrl.TEACHER + ApiCommon.encodeUrl(params));
        NetCallback<TeacherList> netCallback = new NetCallback<TeacherList>(TeacherList.class, option, callback);

        request.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void getTestedTeacherList(Context context, ICallback<TeacherList> callback) {
        AQuery request = new AQuery(context);
        NetOption option = new NetOption(ApiUrl.TEST);
        NetCallback<TeacherList> netCallback = new NetCallback<TeacherList>(TeacherList.class, option, callback);

        // Unlike getTeacherList, this request is sent with a UserAuthHandle for the current
        // context, so the list is tied to the signed-in user.
        request.auth(new UserAuthHandle(context)).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void getTeacherScheduleList(Context context, String work_number, ICallback<TeacherScheduleList> callback) {
        AQuery request = new AQuery(context);
        Bundle params = new Bundle();
        params.putString(Params.WORK_NUMBER, work_number);
        NetOption option = new NetOption(ApiUrl.SCHEDULE + ApiCommon.encodeUrl(params));
        NetCallback<TeacherScheduleList> netCallback = new NetCallback<TeacherScheduleList>(TeacherScheduleList.class, option, callback);

        request.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void getLikedTeacherList(Context context, ICallback<TeacherList> callback) {
        AQuery request = new AQuery(context);
        NetOption option = new NetOption(ApiUrl.LIKED_TEACHERS);
        NetCallback<TeacherList> netCallback = new NetCallback<TeacherList>(TeacherList.class, option, callback);

        request.auth(new UserAuthHandle(context)).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void likeTeacher(Context context, String work_number, ICallback<FollowResult> callback) {
        AQuery request = new AQuery(context);
        NetOption option = new NetOption(ApiUrl.LIKE_TEACHER);
        NetCallback<FollowResult> netCallback = new NetCallback<FollowResult>(FollowResult.class, option, callback);
        // The work number goes onto the NetCallback as a parameter rather than into the URL, so
        // this endpoint gets no encoded query string.
        netCallback.param(Params.WORK_NUMBER, work_number);

        request.auth(new UserAuthHandle(context)).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void unLikeTeacher(Context context, String work_number, ICallback<FollowResult> callback) {
        AQuery request = new AQuery(context);
        NetOption option = new NetOption(ApiUrl.UNLIKE_TEACHER);
        NetCallback<FollowResult> netCallback = new NetCallback<FollowResult>(FollowResult.class, option, callback);
        netCallback.param(Params.WORK_NUMBER, work_number);

        request.auth(new UserAuthHandle(context)).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    public static class TeacherList extends BaseResult {
        public List<Teacher> data;
    }

    public class FollowResult extends BaseResult {
        /**
         * data is declared with a wildcard element type, so callers cannot rely on what the list
         * holds.
         */
        public List<?> data;
    }

    public class TeacherScheduleList extends BaseResult {
        public List<TeacherSchedule> data;
    }
}

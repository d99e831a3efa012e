/*
 * Declares the teacher account calls: login by work number and password, and a schedule update
 * that sends a holiday flag, a time string and a list of schedule entries. TeacherApiUrl names
 * both endpoints.
 */
package com.galrono.manager.api.teacher.user;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.IndentSchedule;
import com.youxiachai.ajax.ICallback;

import java.util.List;

public interface ITeacherUserApi extends IApi {

    public interface TeacherApiUrl {
        public final static String LOGIN = "http://203.0.113.10:1357/api/v1/teacher/login";
        public final static String SCHEDULE_UPDATE = "http://203.0.113.10:1357/api/v1/teacher/schedule/update";
    }


    /**
     * The result type is the nested TeacherUserApi.TeacherInfoResp, so this interface depends on
     * that implementation class.
     */
    void login(Context ctx, String work_number, String password, ICallback<TeacherUserApi.TeacherInfoResp> callback);

    /**
     * 老师修改日程接口
     *
     * @param schedule_list 为空时提交空字符串，否则提交其 JSON
     */
    void scheduleUpdate(Context ctx, int is_holiday, String time_str, List<IndentSchedule> schedule_list, ICallback<BaseResult> callback);

}

/*
 * Declares the teacher calls a student client makes: listing, schedules, recently tested teachers,
 * and follow or unfollow. Each one answers through an ICallback with a TeacherApi result type.
 */
package com.galrono.manager.api.student.teacher;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.youxiachai.ajax.ICallback;

public interface ITeacherApi extends IApi {
    interface ApiUrl {
        String TEACHER = "http://203.0.113.10:1356/api/v1/teacher";
        String SCHEDULE = "http://203.0.113.10:1356/api/v1/teacher/schedule";
        String TEST = "http://203.0.113.10:1356/api/v1/teacher/tested";

        /**
         * 授权的
         */
        String LIKED_TEACHERS = "http://203.0.113.10:1356/api/v1/users/liked/teacher";
        /**
         * TeacherApi sends requests to LIKE_TEACHER and UNLIKE_TEACHER, like LIKED_TEACHERS, with
         * the user's auth handle attached.
         */
        String LIKE_TEACHER = "http://203.0.113.10:1356/api/v1/users/like/teacher";
        String UNLIKE_TEACHER = "http://203.0.113.10:1356/api/v1/users/unlike/teacher";
    }

    /**
     * TeacherApi sends filterType and page as integer query parameters without checking their
     * values.
     */
    void getTeacherList(Context context, int filterType, int page, ICallback<TeacherApi.TeacherList> callback);

    // 获取最近测过的老师
    void getTestedTeacherList(Context context, ICallback<TeacherApi.TeacherList> callback);

    // 获取老师的排期
    void getTeacherScheduleList(Context context, String work_number, ICallback<TeacherApi.TeacherScheduleList> callback);

    // 获取关注的老师
    void getLikedTeacherList(Context context, ICallback<TeacherApi.TeacherList> callback);

    // 关注老师
    void likeTeacher(Context context, String work_number, ICallback<TeacherApi.FollowResult> callback);

    // 取消关注老师
    void unLikeTeacher(Context context, String work_number, ICallback<TeacherApi.FollowResult> callback);
}

/*
 * Keeps the set of followed teachers on the device as one JSON string under the key
 * isFollowTeachers in the teacher_follow preferences, matching teachers by work_number. Every
 * public operation first reloads the list from preferences into the static teachersCache, changes
 * it and writes the whole list back, so the stored string, not the cache, is the source of truth.
 */
package com.elrivo.six.client.common;

import android.text.TextUtils;

import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.model.Teacher;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.GsonUtil;
import six.five.com.mylibrary.util.PreferencesUtil;

public class TeacherFollowHelp {

    private static List<Teacher> teachersCache;

    public static boolean isFollow(String work_number) {

        // A null or empty number is never treated as followed.
        if (!TextUtils.isEmpty(work_number)) {
            teachersCache = getTeacherFollowedData();
            for (Teacher info : teachersCache) {
                if (work_number.equals(info.work_number)) {
                    return true;
                }
            }
        }

        return false;
    }

    /** 已关注过该老师 **/
    public static void followedTeacher(Teacher teacher) {

        teachersCache = getTeacherFollowedData();
        boolean isAdded = false;
        for (Teacher info : teachersCache) {
            if (info.work_number.equals(teacher.work_number)) {
                isAdded = true;
                break;
            }

        }

        // Duplicates are skipped, so following a teacher who is already stored writes nothing.
        if (!isAdded) {
            addTeacherFollowed(teacher);
        }
    }

    /** 未关注过该老师/已取消关注 **/
    public static void unFollowedTeacher(Teacher info) {

        teachersCache = getTeacherFollowedData();
        // Iterates a copy while removing from the loaded list, which avoids a
        // ConcurrentModificationException; every entry with the matching number is removed.
        List<Teacher> temp = new ArrayList<Teacher>(teachersCache);

        for (Teacher teacher : temp) {
            if (teacher.work_number.equals(info.work_number)) {
                teachersCache.remove(teacher);
            }
        }

        TeacherApi.TeacherList teacherList = new TeacherApi.TeacherList();
        teacherList.data = teachersCache;

        saveTeacherFollowedData(teacherList);
    }


    private static void addTeacherFollowed(Teacher teacher) {
        teachersCache = getTeacherFollowedData();
        teachersCache.add(teacher);

        TeacherApi.TeacherList teacherList = new TeacherApi.TeacherList();

        teacherList.data = teachersCache;

        saveTeacherFollowedData(teacherList);
    }

    /**
     * 保存该用户已关注过的老师
     */
    public static void saveTeacherFollowedData(TeacherApi.TeacherList followTeachers) {
        String teacherStr = "";
        // An empty list is stored as an empty string rather than as JSON, which
        // getTeacherFollowedData reads back as a new empty list.
        if (followTeachers != null && followTeachers.data != null && !followTeachers.data.isEmpty()) {
            teacherStr = GsonUtil.getGson().toJson(followTeachers);
        }
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("teacher_follow").putString("isFollowTeachers", teacherStr);
    }



    /**
     * 获取已关注老师
     */
    public static List<Teacher> getTeacherFollowedData() {
        List<Teacher> teachers = new ArrayList<Teacher>();
        TeacherApi.TeacherList teacherList = null;
        // Returns a fresh list on each call, either a new empty one or the deserialized data, so
        // callers may change it without touching storage until they save.
        String result = PreferencesUtil.PreferencesProxy.getPreferencesProxy("teacher_follow").getString("isFollowTeachers", "");
        if (!TextUtils.isEmpty(result)) {
            teacherList = GsonUtil.getGson().fromJson(result, TeacherApi.TeacherList.class);
            teachers = teacherList.data;
        }
        return teachers;
    }

}

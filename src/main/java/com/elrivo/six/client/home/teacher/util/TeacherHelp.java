/*
 * Static helpers that turn teacher codes and lists into display strings. Unknown codes give an
 * empty string or an empty list, and null or empty lists give an empty string.
 */
package com.elrivo.six.client.home.teacher.util;

import com.elrivo.six.R;
import com.galrono.manager.model.TeacherDistrict;
import com.galrono.manager.model.TeacherSub;

import java.util.ArrayList;
import java.util.List;

import six.five.com.mylibrary.util.LogUtils;
import six.five.com.mylibrary.util.ResourceHelper;

public class TeacherHelp {
    private static String TAG = TeacherHelp.class.getName();

    /**
     * Maps 0, 1 and 2 to three time-of-day labels; any other value gives an empty string.
     */
    public static String getClassTime(int time) {
        String result = "";
        switch (time) {
            case 0:
                result = "上午";
                break;
            case 1:
                result = "下午";
                break;
            case 2:
                result = "晚上";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取年级列表
     */
    public static List<String> getGradeNameList(int grade_group) {
        List<String> result = new ArrayList<>();
        switch (grade_group) {
            case 1:
                result.add(ResourceHelper.getString(R.string.grade_11));
                result.add(ResourceHelper.getString(R.string.grade_12));
                result.add(ResourceHelper.getString(R.string.grade_13));
                result.add(ResourceHelper.getString(R.string.grade_14));
                result.add(ResourceHelper.getString(R.string.grade_15));
                // Only the last grade of each group gets the terminal suffix appended.
                result.add(ResourceHelper.getString(R.string.grade_16) + ResourceHelper.getString(R.string.terminal));
                break;
            case 2:
                result.add(ResourceHelper.getString(R.string.grade_21));
                result.add(ResourceHelper.getString(R.string.grade_22));
                result.add(ResourceHelper.getString(R.string.grade_23) + ResourceHelper.getString(R.string.terminal));
                break;
            case 3:
                result.add(ResourceHelper.getString(R.string.grade_31));
                result.add(ResourceHelper.getString(R.string.grade_32));
                result.add(ResourceHelper.getString(R.string.grade_33) + ResourceHelper.getString(R.string.terminal));
                break;
            default:
                break;
        }
        for (int i = 0; i < result.size(); i++) {
            LogUtils.i(TAG, result.get(i));
        }
        return result;
    }

    /**
     * 获取年级名称
     */
    public static String getGradeName(int grade_group) {
        String result = "";
        switch (grade_group) {
            case 1:
                result = ResourceHelper.getString(R.string.grade_primary);
                break;
            case 2:
                result = ResourceHelper.getString(R.string.grade_middle);
                break;
            case 3:
                result = ResourceHelper.getString(R.string.grade_high);
                break;
            default:
                break;
        }
        LogUtils.i(TAG, result);
        return result;
    }

    /**
     * 获取教授科目名称
     */
    public static String getTeachingSubject(List<TeacherSub> subs) {
        String result;
        if (subs == null) {
            result = "";
        } else if (subs.isEmpty()) {
            result = "";
        } else {
            result = "";
            for (TeacherSub sub : subs) {
                if (result.isEmpty()) {
                    result += sub.subject_name;
                } else {
                    result += "/" + sub.subject_name;
                }
            }
        }
        return result;
    }

    /**
     * 获取教授地区
     */
    public static String getTeacherDistrict(List<TeacherDistrict> districts) {
        String result;
        if (districts == null) {
            result = "";
        } else if (districts.isEmpty()) {
            result = "";
        } else {
            result = "";
            for (TeacherDistrict info : districts) {
                if (result.isEmpty()) {
                    result += info.district_name;
                } else {
                    result += "/" + info.district_name;
                }
            }
        }
        return result;
    }
}

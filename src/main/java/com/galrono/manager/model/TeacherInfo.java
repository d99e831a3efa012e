/*
 * Serializable teacher profile without the work number, experience, subjects and districts that
 * Teacher also carries. The remaining eleven fields match Teacher's by name and type. toString
 * prints them all, each in single quotes.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class TeacherInfo implements Serializable {

    public String avatar;   //  头像
    public String photos; // 老师风采照片集合
    public String name; //	名字
    public int sex; //	性别
    public String birthday; //	生日
    public String school;   //  学校
    public String introduction; //	简介
    public int price;   //  老师价格，单位为元
    /**
     * Codes 4 to 7 name combinations of the single groups 1 to 3.
     */
    public int grade_group; //	任教年级分组，1-初高中 2-高考 3-艺考 4-初高考 5-初高中艺考 6-初高考艺考 7-初高中高考艺考
    public String time_str; // 可用时间
    public String holiday_time_str; // 假期可用时间

    @Override
    public String toString() {
        return "TeacherInfo{" +
                "avatar='" + avatar + '\'' +
                ", photos='" + photos + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", school='" + school + '\'' +
                ", introduction='" + introduction + '\'' +
                ", price='" + price + '\'' +
                ", grade_group='" + grade_group + '\'' +
                ", time_str='" + time_str + '\'' +
                ", holiday_time_str='" + holiday_time_str + '\'' +
                '}';
    }
}

/*
 * Serializable schedule slot of a teacher: a date string, an int time, whether the slot falls in a
 * holiday, and a feedback status code. toString prints all four.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class TeacherSchedule implements Serializable {

    public String date; //	日期 2016-01-01
    public int time;	//	时间
    public boolean holiday; //	是否是假期 true 是 false否
    public int status;  //  状态   1已反馈  2未反馈

    @Override
    public String toString() {
        return "TeacherSchedule{" +
                "date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", holiday=" + holiday +
                ", status='" + status + '\'' +
                '}';
    }
}

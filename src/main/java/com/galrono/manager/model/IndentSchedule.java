/*
 * Serializable time slot of an order: a date string and an int time. toString prints both in
 * quotes.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class IndentSchedule implements Serializable{

    public String date; //	日期 2016-01-01
    public int time;	//	时间

    @Override
    public String toString() {
        return "IndentSchedule{" +
                "date='" + date + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}

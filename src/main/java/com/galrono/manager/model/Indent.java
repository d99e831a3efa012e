/*
 * Serializable lesson order: who booked it, the grade and subject, how and where classes take
 * place, period counts, prices, the booked time slots and the assigned teacher, plus an order
 * status. All fields are plain public values. This class does not enforce any consistency between
 * them, such as between class_method and address or shop_code.
 */
package com.galrono.manager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Indent implements Serializable {

    public String order_code;    //	订单编号
    public int is_test;    //  是否测试订单

    //	订单内容
    public int	grade_id;				//	年级
    public String grade_name;

    public int	subject_id;				//	科目
    public String subject_name;

    public int class_method;			//	上课方式  1-到店上课 2-就近上课
    public String city_name;
    public String city_code;
    public String district_name;
    public String district_code;

    public int is_holiday;          //	是否是假期预约 1：是，0：否
    public String address;			//	选择门店地址(上课方式=到店上课)/填写上课地址(上课方式=就近上课)

    public int	total_periods;			//	总课时数
    /**
     * Counts the lessons already held toward total_periods.
     */
    public int  teached_periods;        //  已上课数量

    public int	price;					//	老师课时费，单位元
    /**
     * Stored as its own value rather than computed here from price and total_periods.
     */
    public int total_price;         //  总金额

    /**
     * Starts as an empty list, so a freshly constructed order has no null schedule. Each entry is
     * a date plus an int time slot.
     */
    public List<IndentSchedule> schedule_list = new ArrayList<>();

    public String shop_code; //	门店编码(上课方式=到店上课)
    public String user_name;		//	约课人姓名
    public String user_phone;		//	约课人手机号码

    /**
     * Free text stored as received; this class does not parse it.
     */
    public String time_str;
    public String teacher_work_number;

    /**
     * Nested teacher profile; toString leaves it out, as it also does status.
     */
    public Teacher teacher;

    public int status;  //  订单状态   1未确认，2已确认，3待上课，4上课中，5已结课，6待评价

    @Override
    public String toString() {
        return "Indent{" +
                "order_code='" + order_code + '\'' +
                "is_test='" + is_test + '\'' +
                "user_name='" + user_name + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", grade_id='" + grade_id + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", subject_id='" + subject_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", class_method='" + class_method + '\'' +
                ", city_name='" + city_name + '\'' +
                ", city_code='" + city_code + '\'' +
                ", district_name='" + district_name + '\'' +
                ", district_code='" + district_code + '\'' +
                ", address='" + address + '\'' +
                ", shop_code='" + shop_code + '\'' +
                ", total_periods='" + total_periods + '\'' +
                ",teached_periods='" + teached_periods + '\'' +
                ", price='" + price + '\'' +
                ", total_price='" + total_price + '\'' +
                ", is_holiday='" + is_holiday + '\'' +
                ", time_str='" + time_str + '\'' +
                ", schedule_list='" + schedule_list + '\'' +
                ", teacher_work_number='" + teacher_work_number + '\'' +
                '}';
    }
}

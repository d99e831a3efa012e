/*
 * Serializable teacher profile with a price, a grade group, availability text, nested experience
 * scores, the subjects taught and the teaching districts. Its natural order is by price alone, so
 * sorting a list of teachers ranks them from cheapest to dearest.
 */
package com.galrono.manager.model;

import java.io.Serializable;
import java.util.List;

public class Teacher implements Serializable,Comparable<Teacher> {
	public String	work_number;	//	工号
	public String	name;	//	名字
	public int   sex;	//	性别 0-女 1-男
	public String	avatar;	//	头像
	public String	birthday;	//	生日
	public String school;   //  学校
	public String introduction;	//	简介
	public String photos; //	老师风采照片集合
	public int	price;	//	老师价格，单位为元
	public int	grade_group; //	任教年级分组，1-初高中 2-高考 3-艺考 4-初高考 5-初高中艺考 6-初高考艺考 7-初高中高考艺考
	public String time_str; // 可用时间
	public String	holiday_time_str; // 假期可用时间
	public TeacherExp	exp;	//	课程经验
	public List<TeacherSub> subject; // 授课科目
	public List<TeacherDistrict> district; //  授课地址

	@Override
	public String toString() {
		return "Teacher{" +
				"work_number='" + work_number + '\'' +
				", name='" + name + '\'' +
				", sex=" + sex +
				", avatar='" + avatar + '\'' +
				", birthday='" + birthday + '\'' +
				", school='" + school + '\'' +
				", introduction='" + introduction + '\'' +
				", photos='" + photos + '\'' +
				", price=" + price +
				", grade_group=" + grade_group +
				", time_str='" + time_str + '\'' +
				", holiday_time_str='" + holiday_time_str + '\'' +
				", exp=" + exp +
				", subject=" + subject +
				", district=" + district +
				'}';
	}

	@Override
	public int compareTo(Teacher another) {
		// Compares prices directly instead of subtracting them, which avoids int overflow. For
		// example, prices 120 and 80 give 1, 80 and 80 give 0, and 80 and 120 give -1. Teachers
		// with equal prices compare as equal whatever their other fields hold.
		return this.price > another.price ? 1 : (this.price == another.price ? 0 : -1);
	}
}

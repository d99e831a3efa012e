/*
 * Serializable grade entry of BaseData, holding the grade id and name, the school section it
 * belongs to, a terminal flag and the subjects taught in it.
 */
package com.galrono.manager.model;

import java.io.Serializable;
import java.util.List;

public class Grade implements Serializable {

    public int grade_id; //	 班级id
    public String grade_name; //	班级名称
    public int section_id; //	学段 1：小学，2：初中，3：高中，4：高考，5：艺考
    public String section_name; //	学段名称
    /**
     * Not included in toString.
     */
    public boolean terminal; 	//	是否为终端班级

    public List<Subject> subjects;

    @Override
    public String toString() {
        return "Grade{" +
                "grade_id='" + grade_id + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", section_id=" + section_id +
                ", section_name='" + section_name + '\'' +
                ", subjects='" + subjects + '\'' +
                '}';
    }
}

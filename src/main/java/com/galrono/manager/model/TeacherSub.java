/*
 * Serializable subject that a teacher teaches, with the same int id and name fields as Subject.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class TeacherSub implements Serializable {

    public int subject_id; // 科目id
    public String subject_name; //	科目名称


    @Override
    public String toString() {
        return "TeacherSub{" +
                "subject_id='" + subject_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                '}';
    }
}

/*
 * Serializable subject entry of a Grade, holding an int id and a name; toString prints the id in
 * quotes.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class Subject implements Serializable {

    public int subject_id;  //  科目id
    public String subject_name; //	科目名称

    @Override
    public String toString() {
        return "Subject{" +
                "subject_id='" + subject_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                '}';
    }
}

/*
 * Serializable teaching district of a Teacher; unlike District, its code is an int.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class TeacherDistrict implements Serializable {

    /**
     * toString still wraps this int in single quotes.
     */
    public int district_code; //	授课区域编号
    public String district_name; //	授课区域

    @Override
    public String toString() {
        return "TeacherDistrict{" +
                "district_code='" + district_code + '\'' +
                ", district_name='" + district_name + '\'' +
                '}';
    }
}

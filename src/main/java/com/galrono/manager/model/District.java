/*
 * Serializable district entry of a City, holding a district code and a name, both as strings;
 * toString prints both.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class District implements Serializable {

    public String district_code; //	区域码
    public String district_name; //	区域名称

    @Override
    public String toString() {
        return "District{" +
                "district_code='" + district_code + '\'' +
                ", district_name='" + district_name + '\'' +
                '}';
    }
}

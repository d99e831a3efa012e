/*
 * Serializable city record with a code, name, province and its districts. toString embeds the
 * districts list, whose text comes from each District's toString, between single quotes.
 */
package com.galrono.manager.model;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    public String code;		//	城市码
    public String name;		//	城市名称
    public String province;	//	省
    public List<District> districts;

    @Override
    public String toString() {
        return "City{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", province='" + province + '\'' +
                ", districts='" + districts + '\'' +
                '}';
    }
}

/*
 * Serializable store record: its code and name, its city and district by both code and name, a
 * street address, and an avatar and photos, each kept as a single string. toString prints every
 * field except photos, starting with avatar rather than following declaration order.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class Store implements Serializable {

    public String shop_code;//	门店编码
    public String name;
    public String city_code;
    public String city_name;
    public String district_code;
    public String district_name;
    public String address;
    public String avatar;
    public String photos;

    @Override
    public String toString() {
        return "Store{" +
                "avatar='" + avatar + '\'' +
                ", shop_code='" + shop_code + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                "city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                ", district_code='" + district_code + '\'' +
                ", district_name='" + district_name + '\'' +
                '}';
    }
}

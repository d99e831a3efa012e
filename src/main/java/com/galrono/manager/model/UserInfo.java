/*
 * Serializable account record holding the user type, phone, name, sex, and creation and update
 * times, all stored as received.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public int user_type;  //  用户类型 0：运营或者非管理人员，1：运营-城市经理，2：运营-区域经理，3：运营-中心B端经理
    public String phone;	//	手机号
    public String name;	//	名称
    public int sex;			//	性别  0-女 1-男
    public String created_at;		//	用户账号创建时间
    public String avatar;	//	头像
    public String updated_at;		//	用户信息更新时间

    /**
     * Prints only name and avatar, so phone and the other fields stay out of the text.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}

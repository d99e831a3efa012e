/*
 * Stateless text helpers for orders: they map a status code to its display text, map a
 * class-method code to its label, and mask the middle digits of a phone number.
 */
package com.elrivo.six.client.indent;

import android.text.TextUtils;

public class IndentHelper {

    /**
     * 订单状态对应的显示文字
     * @param indentState 订单状态
     * @param periods 还剩多少
     * @return 对应状态字符串
     */
    public static String getIndentState(int indentState,int periods){
        // Codes that the switch does not list fall through and return this empty string, which
        // status 5 also returns explicitly.
        String textToShow = "";
        switch (indentState){
            case 0:
                textToShow = "等待支付";
                break;
            case 1:
            case 2:
            case 3:
                // Statuses 1 to 3 show the remaining count: periods 6 gives 剩余6课时.
                textToShow = "剩余" + periods + "课时";
                break;
            case 4:
                textToShow = "等待评价";
                break;
            case 5:
                textToShow = "";
                break;
            case 9:
                textToShow = "已完成";
                break;
            case 99:
                textToShow = "已失效";
                break;
        }
        return  textToShow;
    }

    /**
     * 获取订单的上课方式
     * @param class_method 上课方式（1：老师上门 2：店内授课）
     * @return 上课方式文字，未知时为空字符串
     */
    public static String getIndentClassMethod(int class_method){
        // Only codes 1 and 2 have labels; every other value gives the empty string.
        return class_method == 1? "老师上门" : (class_method == 2)? "店内授课" : "";
    }

    /**
     * 隐藏手机号码中间四位
     * @param user_phone 手机号码
     * @return 处理后的号码，为空时返回空字符串
     */
    public static String getPhoneEllipsize(String user_phone){
        String phoneStr ="";
        if (TextUtils.isEmpty(user_phone)){
            return phoneStr;
        }
        StringBuilder builder = new StringBuilder(user_phone);
        // Only 11-character input is masked, so 13812345678 becomes 138****5678; other lengths are
        // returned unchanged.
        if (user_phone.length() == 11){
             builder.replace(3, 7, "****");//遮住中间四位数
        }
        return builder.toString();
    }
}

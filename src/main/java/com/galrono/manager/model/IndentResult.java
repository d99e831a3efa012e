/*
 * Serializable reply holding only the code of an order, which toString prints unquoted.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class IndentResult implements Serializable {

    public String order_code; //	 订单编码

    @Override
    public String toString() {
        return "IndentResult{" +
                "order_code=" + order_code +
                '}';
    }
}

/*
 * Declares the order operations: create an order from an Indent, report payment for an order by
 * its code, and list the user's orders filtered by status and page. ApiUrl holds the three
 * endpoints, one per operation.
 */
package com.galrono.manager.api.student.indent;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.Indent;
import com.youxiachai.ajax.ICallback;

public interface IIndentApi extends IApi {

    /**
     * 创建订单
     */
    public void createIndent(Context ctx, Indent indent, ICallback<IndentApi.IndentResp> callback);

    /**
     * 上报支付结果
     */
    public void reportPayResult(Context ctx, String orderCode, ICallback<BaseResult> callback);

    /**
     * 获取用户订单列表
     */
    public void getMyIndents(Context ctx, int status, int page, ICallback<IndentApi.IndentList> callback);

    /**
     * Create and paid-report take their values as request params; MY_ORDER takes filter and page
     * as a query string.
     */
    public interface ApiUrl {
        public static final String INDENT_CREATE_URL = "http://203.0.113.1:1356/api/v1/users/order/create";
        public static final String MY_ORDER = "http://203.0.113.1:1356/api/v1/users/order";
        public static final String PAID_REPORT = "http://203.0.113.1:1356/api/v1/users/order/paid";
    }
}

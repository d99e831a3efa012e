/*
 * Declares the teacher-side order calls. One fetches a page of orders filtered by status, and the
 * other confirms one order by its code. Each call reports back through an ICallback. TeacherApiUrl
 * holds both endpoints.
 */
package com.galrono.manager.api.teacher.indent;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.model.BaseResult;
import com.youxiachai.ajax.ICallback;

public interface ITeacherIndentApi extends IApi {

    /**
     * Both endpoints share one host and port, and the confirm URL is the order URL with /confirm
     * appended.
     */
    public interface TeacherApiUrl {
        public final static String ORDER = "http://203.0.113.10:1357/api/v1/teacher/order";
        public final static String CONFIRM_ORDER = "http://203.0.113.10:1357/api/v1/teacher/order/confirm";
    }

    /**
     * @param order_status 订单类型
     * @param page         分页
     */
    void getMyIndents(Context ctx, int order_status, int page, ICallback<IndentApi.IndentList> callback);


    /**
     * 教师确认订单
     *
     * @param order_code 订单号
     */
    void confirmOrder(Context ctx, String order_code, ICallback<BaseResult> callback);

}

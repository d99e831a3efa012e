/*
 * Implements the teacher order calls on top of AQuery. Each method builds a NetOption for its
 * endpoint and wraps it, together with the caller's ICallback, in a NetCallback that parses the
 * response into the given result class. It then dispatches through an AQuery that carries a
 * TeacherAuthHandle and an ApiTransFormer. The order list puts its filters into the URL, while
 * confirmation sets the order code as a parameter on the callback.
 */
package com.galrono.manager.api.teacher.indent;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.auth.TeacherAuthHandle;
import com.galrono.manager.model.BaseResult;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;
import com.youxiachai.api.ApiCommon;

public class TeacherIndentApi extends BaseManager implements ITeacherIndentApi {

    @Override
    public void getMyIndents(Context ctx, int order_status, int page, ICallback<IndentApi.IndentList> callback) {
        // A fresh AQuery and a fresh TeacherAuthHandle are built per call, so the auth handle
        // reads whatever login cookie is stored at that moment.
        AQuery aq = new AQuery(ctx);
        Bundle params = new Bundle();
        params.putInt(Params.ORDER_STATUS, order_status);
        params.putInt(Params.PAGE, page);
        // Both filters are encoded by ApiCommon.encodeUrl and appended straight to the order URL,
        // so they travel in the URL and not as callback parameters.
        NetOption opts = new NetOption(TeacherApiUrl.ORDER + ApiCommon.encodeUrl(params));
        NetCallback<IndentApi.IndentList> netCallback = new NetCallback<>(IndentApi.IndentList.class, opts, callback);
        // TeacherAuthHandle adds the stored login cookie to the request, and on a 401 or 403 reply
        // it clears the session and opens the login screen.
        aq.auth(new TeacherAuthHandle(ctx)).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void confirmOrder(Context ctx, String order_code, ICallback<BaseResult> callback) {
        AQuery aq = new AQuery(ctx);
        NetOption opts = new NetOption(TeacherApiUrl.CONFIRM_ORDER);
        NetCallback<BaseResult> netCallback = new NetCallback<>(BaseResult.class, opts, callback);
        // The order code goes on the callback as a parameter; the confirm URL itself stays
        // unchanged.
        netCallback.param(Params.ORDER_CODE, order_code);
        aq.auth(new TeacherAuthHandle(ctx)).transformer(new ApiTransFormer()).ajax(netCallback);
    }

    /**
     * Parameter names exactly as the server reads them.
     */
    interface Params {

        String ORDER_CODE = "order_code";
        String ORDER_STATUS = "order_status";
        String PAGE = "page";

    }
}

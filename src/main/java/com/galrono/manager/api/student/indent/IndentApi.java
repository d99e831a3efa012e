/*
 * Sends the user's order requests (create, list and payment report). Each builds a fresh AQuery
 * from the given context, attaches a UserAuthHandle and ApiTransFormer, and hands the parsed typed
 * result to the caller's callback. Create and pay-report send their values as request params named
 * by Params, while the list call encodes filter and page into the URL. Nothing is kept between
 * calls.
 */
package com.galrono.manager.api.student.indent;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.Indent;
import com.galrono.manager.model.IndentResult;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;
import com.youxiachai.api.ApiCommon;

import java.util.List;

import six.five.com.mylibrary.util.GsonUtil;

public class IndentApi  extends BaseManager implements IIndentApi {

    /**
     * Create response; data carries the IndentResult records returned for the new order.
     */
    public class IndentResp extends BaseResult {
        public List<IndentResult> data;
    }

    /**
     * List response; data holds the orders of one page.
     */
    public class IndentList extends BaseResult {
        public List<Indent> data;
    }

    /**
     * Request parameter names; the first group mirrors Indent fields of the same names one to one.
     */
    public interface Params {
        public static final String IS_TEST = "is_test";
        public static final String USER_NAME = "user_name";
        public static final String USER_PHONE = "user_phone";
        public static final String GRADE_ID = "grade_id";
        public static final String GRADE_NAME = "grade_name";
        public static final String SUBJECT_ID = "subject_id";
        public static final String SUBJECT_NAME = "subject_name";
        public static final String CLASS_METHOD = "class_method";
        public static final String CITY_NAME = "city_name";
        public static final String CITY_CODE = "city_code";
        public static final String DISTRICT_NAME= "district_name";
        public static final String DISTRICT_CODE = "district_code";
        public static final String ADDRESS = "address";
        public static final String SHOP_CODE = "shop_code";
        public static final String TOTAL_PERIODS = "total_periods";
        public static final String PRICE = "price";
        public static final String TOTAL_PRICE = "total_price";
        public static final String IS_HOLIDAY = "is_holiday";
        public static final String TIME_STR = "time_str";
        public static final String SCHEDULE_LIST = "schedule_list";
        public static final String TEACHER_WORK_NUMBER = "teacher_work_number";

        /**
         * Used by reportPayResult only.
         */
        public static final String ORDER_CODE = "order_code";

        /**
         * FILTER carries the status passed to getMyIndents.
         */
        public static final String FILTER = "filter";
        public static final String PAGE = "page";
    }

    @Override
    public void createIndent(Context ctx, Indent indent, ICallback<IndentResp> callback) {
        AQuery aQuery = new AQuery(ctx);
        NetCallback<IndentResp> netCallback = new NetCallback<IndentResp>(IndentResp.class,
                new NetOption(ApiUrl.INDENT_CREATE_URL), callback);
        netCallback.param(Params.IS_TEST, indent.is_test);
        netCallback.param(Params.USER_NAME, indent.user_name);
        netCallback.param(Params.USER_PHONE, indent.user_phone);
        netCallback.param(Params.GRADE_ID, indent.grade_id);
        netCallback.param(Params.GRADE_NAME, indent.grade_name);
        netCallback.param(Params.SUBJECT_ID, indent.subject_id);
        netCallback.param(Params.SUBJECT_NAME, indent.subject_name);
        netCallback.param(Params.CLASS_METHOD, indent.class_method);
        netCallback.param(Params.CITY_NAME, indent.city_name);
        netCallback.param(Params.CITY_CODE, indent.city_code);
        netCallback.param(Params.DISTRICT_NAME, indent.district_name);
        netCallback.param(Params.DISTRICT_CODE, indent.district_code);
        netCallback.param(Params.ADDRESS, indent.address);
        netCallback.param(Params.SHOP_CODE, indent.shop_code);
        netCallback.param(Params.TOTAL_PERIODS, indent.total_periods);
        netCallback.param(Params.PRICE, indent.price);
        netCallback.param(Params.TOTAL_PRICE, indent.total_price);
        netCallback.param(Params.IS_HOLIDAY, indent.is_holiday);
        netCallback.param(Params.TIME_STR, indent.time_str);
        // schedule_list is a list, so it is sent as one JSON string param. A list of two entries
        // becomes a JSON array text, and a null list becomes the text null.
        String jsonStr = GsonUtil.getGson().toJson(indent.schedule_list);
        netCallback.param(Params.SCHEDULE_LIST, jsonStr);
        netCallback.param(Params.TEACHER_WORK_NUMBER, indent.teacher_work_number);
        // The auth handler is attached before the transformer, so this request carries the user's
        // authorization.
        aQuery.auth(new UserAuthHandle(ctx)).
                transformer(new ApiTransFormer()).
                ajax(netCallback);
    }

    @Override
    public void getMyIndents(Context ctx, int status, int page, ICallback<IndentList> callback) {
        AQuery aQuery = new AQuery(ctx);
        Bundle bundle = new Bundle();
        // Status goes under the filter key; e.g. status 1 and page 2 are encoded as filter=1 and
        // page=2 and appended to MY_ORDER.
        bundle.putInt(Params.FILTER, status);
        bundle.putInt(Params.PAGE, page);
        NetCallback<IndentList> netCallback = new NetCallback<IndentList>(IndentList.class,
                new NetOption(ApiUrl.MY_ORDER + ApiCommon.encodeUrl(bundle)),
                callback);
        aQuery.auth(new UserAuthHandle(ctx)).
                transformer(new ApiTransFormer()).
                ajax(netCallback);
    }

    @Override
    public void reportPayResult(Context ctx, String orderCode, ICallback<BaseResult> callback) {
        AQuery aQuery = new AQuery(ctx);
        NetCallback<BaseResult> netCallback = new NetCallback<BaseResult>(BaseResult.class,
                new NetOption(ApiUrl.PAID_REPORT), callback);
        // Only the order code is sent; the response is parsed as a plain BaseResult with no data.
        netCallback.param(Params.ORDER_CODE, orderCode);
        aQuery.auth(new UserAuthHandle(ctx)).
                transformer(new ApiTransFormer()).
                ajax(netCallback);
    }

}

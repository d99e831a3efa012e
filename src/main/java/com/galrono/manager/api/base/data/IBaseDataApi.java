/*
 * The API for the app's base data: the endpoint under the student host, the response shape, and
 * methods to fetch and cache the record and to read the cache.
 */
package com.galrono.manager.api.base.data;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.galrono.manager.model.BaseData;
import com.galrono.manager.model.BaseResult;

import java.util.List;

/**
 * 基础的api
 */
@SuppressWarnings("all")
public interface IBaseDataApi extends IApi {
    /**
     * app的基础数据地址
     */
    String URL = HOST_STUDENT + "/basedata";

    /**
     * 返回实体
     */
    class BaseDataResp extends BaseResult {
        /**
         * Records returned by the server; BaseDataApi keeps only the first one.
         */
        public List<BaseData> data;
    }

    /**
     * 初始化Base数据
     */
    void initDataBase(Context context);

    /**
     * 获取Base数据
     */
    BaseData getDataBase(Context context);

}

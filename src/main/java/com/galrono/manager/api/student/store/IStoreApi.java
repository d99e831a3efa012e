/*
 * Declares the store lookup: one endpoint constant and one asynchronous call that delivers a
 * StoreApi.StoreList through a callback.
 */
package com.galrono.manager.api.student.store;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.youxiachai.ajax.ICallback;

public interface IStoreApi extends IApi {
    interface ApiUrl {
        String STORE = "http://203.0.113.10:1356/api/v1/shop";
    }

    void getStoreList(Context context, String city_code, String work_number, ICallback<StoreApi.StoreList> callback);
}

/*
 * Implements the store lookup by putting city_code and the work number into a Bundle, encoding it
 * onto the store endpoint URL, and handing the request to AQuery with an ApiTransFormer. The
 * parsed StoreList reaches the caller only through the callback.
 */
package com.galrono.manager.api.student.store;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.Store;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;
import com.youxiachai.api.ApiCommon;

import java.util.List;

public class StoreApi extends BaseManager implements IStoreApi {

    @Override
    public void getStoreList(Context context, String city_code, String work_number, ICallback<StoreList> callback) {
        AQuery aQuery = new AQuery(context);
        Bundle bundle = new Bundle();
        bundle.putString("city_code", city_code);
        bundle.putString(WORK_NUMBER, work_number);
        // The encoded Bundle is appended directly after the endpoint, so both values become part
        // of the request URL.
        NetOption option = new NetOption(ApiUrl.STORE + ApiCommon.encodeUrl(bundle));
        NetCallback<StoreList> netCallback = new NetCallback<StoreList>(StoreList.class, option, callback);
        aQuery.transformer(new ApiTransFormer()).ajax(netCallback);
    }


    public class StoreList extends BaseResult {
        public List<Store> data;
    }
}

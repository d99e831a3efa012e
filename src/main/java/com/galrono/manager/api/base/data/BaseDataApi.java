/*
 * Fetches the app's base data with AQuery and caches the first record as JSON under "base_data" in
 * the "local_data" preferences. getDataBase reads that cache back. The fetch is asynchronous, so
 * getDataBase returns null until a successful response has been saved, and afterwards returns the
 * last saved record.
 */
package com.galrono.manager.api.base.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.model.BaseData;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import six.five.com.mylibrary.util.GsonUtil;
import six.five.com.mylibrary.util.PreferencesUtil;

/**
 * 后台基础数据
 */
@SuppressWarnings("all")
public class BaseDataApi extends BaseManager implements IBaseDataApi {

    @Override
    public void initDataBase(Context context) {
        final AQuery request = new AQuery(context);
        // The request targets the URL constant from IBaseDataApi, which lies under the student
        // host.
        NetOption options = new NetOption(URL);
        NetCallback<BaseDataResp> netCallback = new NetCallback<BaseDataResp>(BaseDataResp.class, options, new ICallback<BaseDataResp>() {
            @Override
            public void onSuccess(BaseDataResp baseDataResp, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                // Only a non-null response with a true status is saved. An error or a false status
                // leaves any earlier cached record in place.
                if (baseDataResp != null && baseDataResp.status) {
                    BaseData baseData = baseDataResp.data.get(0);
                    if(baseData != null){
                        saveDataBase(baseData);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("action", message);
            }
        });

        // AQuery uses the given transformer to turn the response into a BaseDataResp; results then
        // reach the ICallback above.
        request.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    private void saveDataBase(BaseData baseData) {
        // Stores the record as a JSON string under the same key each time, replacing the previous
        // copy.
        String baseDataInfo = GsonUtil.getGson().toJson(baseData);
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").putString("base_data", baseDataInfo);
    }

    @Override
    public BaseData getDataBase(Context context) {
        String baseDataInfo = PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").getString("base_data", "");
        // A missing key reads as the empty default and yields null, never an empty BaseData.
        return TextUtils.isEmpty(baseDataInfo) ? null : GsonUtil.getGson().fromJson(baseDataInfo, BaseData.class);
    }
}

package com.galrono.manager.api;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;

import six.five.com.mylibrary.util.GsonUtil;
import six.five.com.mylibrary.util.LogUtils;

/**
 * Turns an AQuery response body (JSON) into the callback's type with the shared Gson.
 */
public class ApiTransFormer implements Transformer {

    private static final String TAG = "ApiTransFormer";

    /**
     * Null when there is no body or it does not parse as the type.
     */
    @Override
    public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
        if (data == null) {
            return null;
        }
        try {
            String json = new String(data, encoding != null ? encoding : "UTF-8");
            return GsonUtil.getGson().fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e(TAG, url + " : " + e);
            return null;
        }
    }

}

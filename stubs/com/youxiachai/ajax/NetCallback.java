// Stand-in for com.youxiachai.ajax.NetCallback (AQuery helper library, not served by any registry).
package com.youxiachai.ajax;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * AQuery callback that hands the outcome to an {@link ICallback}. AQuery itself posts when params
 * are set and gets otherwise. The standard http.proxyHost / http.proxyPort settings, read here,
 * route the request through that proxy.
 */
public class NetCallback<T> extends AjaxCallback<T> {

    private final ICallback<T> callback;

    public NetCallback(Class<T> type, NetOption option, ICallback<T> callback) {
        this.callback = callback;
        url(option.url);
        type(type);
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0) {
            proxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    @Override
    public void callback(String url, T object, AjaxStatus status) {
        if (callback == null) {
            return;
        }
        if (status.getCode() == 200 && object != null) {
            callback.onSuccess(object, null, status);
        } else {
            String message = status.getMessage();
            if (message == null) {
                message = status.getError();
            }
            callback.onError(status.getCode(), message);
        }
    }
}

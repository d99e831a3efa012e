// Stand-in for com.youxiachai.ajax.ICallback (AQuery helper library, not served by any registry).
package com.youxiachai.ajax;

import com.androidquery.callback.AjaxStatus;

/**
 * Result of a request made through {@link NetCallback}.
 */
public interface ICallback<T> {

    /** The request answered 200 with a parsed result. */
    void onSuccess(T result, Enum<?> type, AjaxStatus status);

    /** Anything else: the HTTP or AQuery status code and its message. */
    void onError(int code, String message);
}

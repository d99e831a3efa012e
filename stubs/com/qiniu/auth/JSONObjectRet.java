// Stand-in for com.qiniu.auth.JSONObjectRet (upload SDK, not served by any registry).
package com.qiniu.auth;

import org.json.JSONObject;

/**
 * Outcome of {@link com.qiniu.io.IO#putFile}, delivered on the main thread.
 */
public abstract class JSONObjectRet {

    public abstract void onProcess(long current, long total);

    public abstract void onSuccess(JSONObject resp);

    public abstract void onFailure(Exception ex);
}

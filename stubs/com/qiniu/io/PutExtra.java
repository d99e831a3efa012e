// Stand-in for com.qiniu.io.PutExtra (upload SDK, not served by any registry).
package com.qiniu.io;

import java.util.Map;

/**
 * Extra form fields sent with an upload.
 */
public class PutExtra {

    public Map<String, String> params;
}

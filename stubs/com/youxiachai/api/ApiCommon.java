// Stand-in for com.youxiachai.api.ApiCommon (AQuery helper library, not served by any registry).
package com.youxiachai.api;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiCommon {

    /**
     * The bundle as a query string, "?k=v&k2=v2" (UTF-8 URL-encoded); "" when it is null or empty.
     */
    public static String encodeUrl(Bundle params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : params.keySet()) {
                sb.append(sb.length() == 0 ? '?' : '&');
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}

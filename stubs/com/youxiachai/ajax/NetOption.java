// Stand-in for com.youxiachai.ajax.NetOption (AQuery helper library, not served by any registry).
package com.youxiachai.ajax;

/**
 * The options of one request: its URL.
 */
public class NetOption {

    final String url;

    public NetOption(String url) {
        this.url = url;
    }
}

package com.galrono.manager.api.base;

import com.galrono.manager.api.IApi;

/**
 * 协议相关的api
 */

@SuppressWarnings("all")
public class AgreementApi implements IApi {

    /** 协议地址 */
    public static final String AGREE_URL = "http://203.0.113.246:1356/html/agreement.html";

}

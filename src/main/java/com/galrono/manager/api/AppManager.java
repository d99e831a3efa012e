/*
 * The root manager that ApiProxy fills with API managers; it only adds logging around
 * BaseManager's lifecycle.
 */
package com.galrono.manager.api;

import six.five.com.mylibrary.util.LogUtils;

/**
 * app管理器
 */
public class AppManager extends BaseManager {

    public AppManager() {
        LogUtils.i(myTag, "AppManager construct");
    }

    @Override
    public void init() {
        LogUtils.i(myTag, "AppManager init");
    }

    @Override
    public void unInit() {
        // The parent call removes and unInits every child manager before this logs.
        super.unInit();
        LogUtils.i(myTag, "AppManager unInit");
    }
}

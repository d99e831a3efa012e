/*
 * Keeps a process-wide handle to the application and, at start-up, sets up resources, storage
 * paths and the Api layer, then asks the base-data and upload-token Apis to initialise.
 */
package com.elrivo.six.app;

import android.app.Application;

import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.api.base.qiniu.IQiNiuApi;

import six.five.com.mylibrary.util.FileSpaceConfig;
import six.five.com.mylibrary.util.ResourceHelper;

/**
 * 应用入口：初始化资源、存储路径和各项Api，并拉取基础数据和上传token
 */
public class ElroRaApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns this field as it is.
     */
    private static ElroRaApplication instance;

    public static ElroRaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ResourceHelper holds the context that the preferences and resources are read through.
        ResourceHelper.init(this);
        new FileSpaceConfig(this);
        ApiProxy.loadAppApi(this);
        ApiProxy.getApiManager(IBaseDataApi.class).initDataBase(this);
        ApiProxy.getApiManager(IQiNiuApi.class).initToken(this);
    }
}

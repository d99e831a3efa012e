/*
 * Registers the base API managers into the parent, each under its interface class: QiNiuApi, the
 * base data API and the Picasso image loader.
 */
package com.galrono.manager.api.base;

import android.content.Context;

import com.galrono.manager.api.IManager;
import com.galrono.manager.api.IManagerLoader;
import com.galrono.manager.api.base.data.BaseDataApi;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.api.base.image.ImageMangerPicasso;
import com.galrono.manager.api.base.qiniu.IQiNiuApi;
import com.galrono.manager.api.base.qiniu.QiNiuApi;

/**
 * 基础api加载器
 */
@SuppressWarnings("all")
public class BaseApiLoader implements IManagerLoader {

    @Override
    public void load(IManager manager, Context context) {
        IManager qiNiuApi = new QiNiuApi();
        manager.addManager(IQiNiuApi.class, qiNiuApi);

        IManager baseApi = new BaseDataApi();
        manager.addManager(IBaseDataApi.class, baseApi);

        // The Picasso implementation, not UniversalImageLoader, is what IImageApi lookups return.
        // ApiProxy runs this loader first, so its registration is the one kept.
        IManager imageApi = new ImageMangerPicasso();
        manager.addManager(IImageApi.class, imageApi);
    }
}

package com.galrono.manager.api.base.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.galrono.manager.api.IApi;
import com.squareup.picasso.Callback;

/**
 * Image的加载类
 */

@SuppressWarnings("all")
public interface IImageApi extends IApi{

    /**
     * 加载图片资源
     */
    void loadImage(Context context, String url, ImageView iv);

    /**
     * 加载图片资源
     */
    void loadImageLocal(Context context, String path, ImageView iv);

    /**
     * 加载图片资源
     */
    void loadImage(Context context, String url, ImageView iv, int placeholder, int error);

    /**
     * 带回调的
     */
    void loadImageCallback(Context context, String url, ImageView iv, Callback callback);

    /**
     * 获取临时上传头像的地址
     */
    Uri getTempUploadIconUri(String account);
}

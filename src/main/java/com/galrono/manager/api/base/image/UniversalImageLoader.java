/*
 * An IImageApi backed by Universal Image Loader. The constructor configures the library's
 * process-wide singleton, so an instance must exist before any load call. Each load delegates to
 * displayImage, and the context arguments go unused because the singleton already holds its
 * configuration.
 */
package com.galrono.manager.api.base.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.galrono.manager.api.BaseManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Callback;

/**
 * 使用Universal作为图片的ImageLoader加载器
 */
@SuppressWarnings("all")
public class UniversalImageLoader extends BaseManager implements IImageApi {

    public UniversalImageLoader(Context context) {
        // Worker threads run at priority 3, and only one size of each image is kept in the memory
        // cache. The disk cache holds at most 100 * 1024 * 1024 = 104,857,600 bytes and 300 files,
        // named by MD5. Queued tasks run newest first (LIFO).
        ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(300)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The library keeps the first configuration it receives and ignores later init calls, so
        // constructing a second instance does not change the settings.
        ImageLoader.getInstance().init(loaderConfiguration);
    }

    @Override
    public void loadImage(Context context, String url, ImageView iv) {
        ImageLoader.getInstance().displayImage(url, iv);
    }

    @Override
    public void loadImageLocal(Context context, String path, ImageView iv) {
        ImageLoader.getInstance().displayImage(path, iv);
    }

    @Override
    public void loadImage(Context context, String url, ImageView iv, int placeholder, int error) {
        // Options are built on every call and set only the loading and failure images; other
        // display settings stay at the library defaults.
        ImageLoader.getInstance().displayImage(url, iv, new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder).showImageOnFail(error).build());
    }

    @Override
    public void loadImageCallback(Context context, String url, ImageView iv, Callback callback) {
        ImageLoader.getInstance().displayImage(url, iv);
    }

    @Override
    public Uri getTempUploadIconUri(String account) {
        return null;
    }
}

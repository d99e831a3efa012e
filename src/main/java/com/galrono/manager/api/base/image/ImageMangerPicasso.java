/*
 * An IImageApi backed by Picasso. Three of the load methods return silently when the context, the
 * source or the target view is missing; loadImageCallback has no such guard. getTempUploadIconUri
 * maps an account to a file URI inside an upload folder under the app's thumb directory.
 */
package com.galrono.manager.api.base.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galrono.manager.api.BaseManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import six.five.com.mylibrary.util.DigestUtils;
import six.five.com.mylibrary.util.FileUtil;

/**
 * 这个是以picasso为核心的ImageLoader加载器
 */
public class ImageMangerPicasso extends BaseManager implements IImageApi {


    @Override
    public void loadImage(Context context, String url, ImageView iv) {
        if (context == null || TextUtils.isEmpty(url) || iv == null) {
            return;
        }
        // fit() resizes to the ImageView's measured size. tag(context) groups the request so
        // Picasso can pause or cancel everything tagged with that context.
        Picasso.with(context).load(url).fit().tag(context).into(iv);
    }

    @Override
    public void loadImageLocal(Context context, String path, ImageView iv) {
        if (context == null || TextUtils.isEmpty(path) || iv == null) {
            return;
        }
        // Without fit or a tag, the image decodes at full size and cannot be cancelled by tag.
        Picasso.with(context).load(path).into(iv);
    }

    @Override
    public void loadImage(Context context, String url, ImageView iv, int placeholder, int error) {
        if (context == null || TextUtils.isEmpty(url) || iv == null) {
            return;
        }
        Picasso.with(context).load(url).placeholder(placeholder).error(error).fit().tag(context).into(iv);
    }

    @Override
    public void loadImageCallback(Context context, String url, ImageView iv, Callback callback) {
        // Arguments pass straight to Picasso, so the callback reports success or failure of this
        // load.
        Picasso.with(context).load(url).into(iv, callback);
    }

    @Override
    public Uri getTempUploadIconUri(String account) {
        if (TextUtils.isEmpty(account)) {
            // An empty or null account falls back to a fixed name, so a URI is still produced.
            account = "158";
        }
        FileUtil fileutil = new FileUtil();
        String dir = fileutil.getAppThumbDirPath();
        File sdc = new File(dir, "IconUpload");
        // Creates the folder before returning so whatever writes to the URI finds its parent
        // directory.
        if (!sdc.exists()) {
            sdc.mkdirs();
        }
        // The file name is the MD5 of the account, so one account always maps to the same file and
        // a new upload overwrites the old one.
        File tempFile = new File(sdc, DigestUtils.md5(account));
        return Uri.fromFile(tempFile);
    }
}

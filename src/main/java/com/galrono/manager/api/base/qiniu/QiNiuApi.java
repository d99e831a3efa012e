/*
 * Fetches an upload token from the server, caches it as JSON in preferences, and uploads local
 * images with it through the QiNiu IO client. initToken must have stored a token before any upload
 * can proceed. upload reads the token back, optionally compresses the image, then reports an
 * UploadResp holding the hash and a URL built from the token's domain. One uploading flag, shared
 * by both upload methods, drops any call made while another upload is still running.
 */
package com.galrono.manager.api.base.qiniu;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.galrono.manager.api.ApiTransFormer;
import com.galrono.manager.api.BaseManager;
import com.galrono.manager.model.QiNiu;
import com.galrono.manager.model.Upload;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import six.five.com.mylibrary.util.BitmapUtils;
import six.five.com.mylibrary.util.GsonUtil;
import six.five.com.mylibrary.util.PreferencesUtil;

public class QiNiuApi extends BaseManager implements IQiNiuApi {

    /**
     * Set before the file is sent and cleared on success, failure and compression failure; while
     * it is true, upload returns without calling the callback.
     */
    private boolean uploading = false;

    @Override
    public void initToken(Context ctx) {
        AQuery aQuery = new AQuery(ctx);
        NetCallback<QiNiuResp> netCallback = new NetCallback<QiNiuResp>(QiNiuResp.class,
                new NetOption(URL), new ICallback<QiNiuResp>() {
            @Override
            public void onSuccess(QiNiuResp result, Enum<?> eType, AjaxStatus status) {
                // Only the first token record is kept; a false status, empty data or null first
                // element leaves the cached token unchanged.
                if (null != result && result.status && !result.data.isEmpty()) {
                    QiNiu qiNiu = result.data.get(0);
                    if (null != qiNiu) {
                        saveQiNiu(qiNiu);
                    }
                }
            }

            @Override
            public void onError(int type, String msg) {

            }
        });
        aQuery.transformer(new ApiTransFormer()).ajax(netCallback);
    }

    @Override
    public void upLoadImage(Context ctx, String path, ICallback<UploadResp> callback) {
        // Ordinary images are compressed first; avatars go up from the given path as they are.
        upload(ctx, path, callback, true);
    }

    @Override
    public void upLoadAvatarImage(Context ctx, String path, ICallback<UploadResp> callback) {
        upload(ctx, path, callback, false);
    }


    private void upload(Context ctx, String path, final ICallback<UploadResp> callback, boolean compress) {
        // A call made during a running upload is ignored outright, with no callback.
        if (uploading) {
            return;
        }
        final QiNiu qiNiu = getQiNiu();
        // With no cached token, fail with code 3 before the upload is marked as running.
        if (null == qiNiu) {
            if (null != callback) {
                callback.onError(3, "上传凭证未获取");
            }
            return;
        }
        uploading = true;
        String uploadPath = path;
        if (compress) {
            // 对图片进行压缩
            uploadPath = BitmapUtils.compressAndSaveUploadImage(path);
            // Clearing the flag here matters: otherwise every later upload would be ignored.
            if (uploadPath == null) {
                uploading = false;
                if (null != callback) {
                    callback.onError(3, "图片压缩失败");
                }
                return;
            }
        }
        // No key is chosen here; the key handed to callers is the hash from the response.
        String key = IO.UNDEFINED_KEY;
        PutExtra extra = new PutExtra();
        extra.params = new HashMap<String, String>();
        extra.params.put("x:a", "测试中文信息");
        IO.putFile(ctx, qiNiu.token, key, Uri.parse(uploadPath), extra,
                new JSONObjectRet() {
                    @Override
                    public void onProcess(long current, long total) {
                    }

                    @Override
                    public void onSuccess(JSONObject resp) {
                        uploading = false;
                        if (null != callback) {
                            String hashKey = resp.optString("hash", "");
                            // Domain, a slash and the hash, e.g. domain d and hash h give d/h; a
                            // missing hash yields the domain with a trailing slash.
                            String imageUrl = qiNiu.domain + "/" + hashKey;
                            Upload upload = new Upload(hashKey, imageUrl);
                            UploadResp uploadResp = new UploadResp();
                            uploadResp.status = true;
                            uploadResp.statusCode = 0;
                            uploadResp.data = new ArrayList<Upload>();
                            uploadResp.data.add(upload);
                            callback.onSuccess(uploadResp, null, null);
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // Failure is delivered through onSuccess, not onError, as status false,
                        // statusCode 3 and null data, so callers must check status.
                        uploading = false;
                        if (null != callback) {
                            UploadResp uploadResp = new UploadResp();
                            uploadResp.status = false;
                            uploadResp.statusCode = 3;
                            callback.onSuccess(uploadResp, null, null);
                        }
                    }
                });
    }

    /**
     * Returns null when nothing is stored under qi_niu_token, which upload reports as a missing
     * token.
     */
    private QiNiu getQiNiu() {
        String value = PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").
                getString("qi_niu_token", "");
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return GsonUtil.getGson().fromJson(value, QiNiu.class);
        }
    }

    private void saveQiNiu(QiNiu qiNiu) {
        String jsonStr = GsonUtil.getGson().toJson(qiNiu);
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").
                putString("qi_niu_token", jsonStr);
    }
}

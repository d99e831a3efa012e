/*
 * Declares the QiNiu image-upload contract: fetch and cache an upload token, then upload ordinary
 * or avatar images. Results arrive through ICallback as an UploadResp. URL is the endpoint the
 * token is requested from.
 */
package com.galrono.manager.api.base.qiniu;

import android.content.Context;

import com.galrono.manager.api.IApi;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.QiNiu;
import com.galrono.manager.model.Upload;
import com.youxiachai.ajax.ICallback;

import java.util.List;

public interface IQiNiuApi extends IApi {

    public String URL = "http://203.0.113.1:1356/api/v1/qiniu/token";

    /**
     * 获取7牛上传token
     */
    public void initToken(Context context);

    /**
     * 上传图片
     * @param path 本地图片地址
     */
    public void upLoadImage(Context context, String path, ICallback<UploadResp> callback);

    /**
     * 上传头像
     * @param path 本地图片地址
     */
    public void upLoadAvatarImage(Context context, String path, ICallback<UploadResp> callback);

    /**
     * Token response; the implementation reads only the first element of data.
     */
    public class QiNiuResp extends BaseResult {
        public List<QiNiu> data;
    }

    /**
     * Upload result; data holds one Upload entry on success.
     */
    public class UploadResp extends BaseResult {
        public List<Upload> data;
    }
}

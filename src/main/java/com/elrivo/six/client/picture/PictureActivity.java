/*
 * Opens the app's image chooser as soon as the screen is created, then uploads the picture the
 * user picks through IQiNiuApi and reports the outcome as a toast. The chooser's temporary path is
 * kept across recreation via onSaveInstanceState and passed back with each result, so
 * ImageChooseController can locate the image. A successful upload toasts the first returned image
 * URL, and a failed one toasts the error text.
 */
package com.elrivo.six.client.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.client.app.BaseActivity;
import com.elrivo.six.client.common.ImageChooseController;
import com.elrivo.six.client.common.util.UIUtil;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.qiniu.IQiNiuApi;
import com.youxiachai.ajax.ICallback;

public class PictureActivity extends BaseActivity {

    private String tmpPath;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PictureActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path returned by the chooser is kept so it can be passed back to
        // ImageChooseController in onActivityResult. A recreated screen keeps the saved path and
        // waits for the result of the chooser already open.
        if (savedInstanceState == null) {
            tmpPath = ImageChooseController.showImageChooser(this);
        } else {
            tmpPath = savedInstanceState.getString("tmpPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back. Without it a recreated screen would hand a null path
        // to the controller.
        outState.putString("tmpPath", tmpPath);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the controller along with tmpPath;
        // this screen does no request-code filtering of its own.
        ImageChooseController.onActivityResult(requestCode, resultCode, data, tmpPath, PictureActivity.this, new ImageChooseController.OnImageHandleListener() {
            @Override
            public void onHandled(String uri, boolean isCrop) {   //uri本地图片
                IQiNiuApi api = ApiProxy.getApiManager(IQiNiuApi.class);
                api.upLoadImage(PictureActivity.this, uri, new ICallback<IQiNiuApi.UploadResp>() {
                    @Override
                    public void onSuccess(IQiNiuApi.UploadResp uploadResp, Enum<?> enumC, AjaxStatus ajaxStatus) {
                        // A response with status false shows nothing.
                        if (uploadResp.status) {
                            // Only the first entry of data is used.
                            String headUrl = uploadResp.data.get(0).imageUrl;
                            UIUtil.toast(PictureActivity.this, headUrl);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        UIUtil.toast(PictureActivity.this, error);
                    }
                });
            }
        });
    }
}

/*
 * Lets the signed-in user change their display name and avatar. On creation it fills the avatar
 * and the name field from the cached UserInfo. Tapping the avatar opens an image chooser, whose
 * returned path is kept across recreation. The result goes through ImageChooseController and then
 * a crop step. The cropped file is uploaded to the storage API, its URL is sent to the user API,
 * and the cached user info is updated. The save button sends a changed name before the screen
 * finishes.
 */
package com.elrivo.six.client.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.ImageChooseController;
import com.elrivo.six.client.common.util.UIUtil;
import com.elrivo.six.client.picture.FaceChoose;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.api.base.qiniu.IQiNiuApi;
import com.galrono.manager.api.student.user.IUserApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.UserInfo;
import com.elrora.widget.RoundedImageView;
import com.youxiachai.ajax.ICallback;

public class MyProfileActivity extends SimpleBarActivity implements View.OnClickListener {

    private RoundedImageView avatarImageView;
    private EditText edit_name;
    /**
     * Cached user read in bindViewData. isUserNameChanged needs it, so when it is null, save never
     * sends a name.
     */
    private UserInfo info;
    /**
     * Returned by showImageChooser and handed back to ImageChooseController in onActivityResult.
     * It is kept in the saved state under the key "photoPath".
     */
    private String photoPath;
    /**
     * URL of the last uploaded avatar. It is set to "" when an upload fails.
     */
    private String imageUrl;
    private SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_my_profile);
        // A screen recreated while the camera was open keeps the path that the photo goes to.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        initTitleBar();
        initViews();
        initEvents();
        bindViewData();
    }

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitle(getResources().getString(R.string.personal));
        // The activity itself is the listener; onClick tells this button apart by the id
        // bar_right_btn.
        titleBar.addRightButton(getString(R.string.save),
                R.drawable.selector_button_corner_border_bg_blue,
                this);
    }


    private void bindViewData() {
        // With no cached user, info stays null and the avatar and name keep their layout contents.
        info = UserAuthHandle.getUserInfo(this);
        if (info != null) {
            // The default student avatar is passed both as the placeholder and as the image shown
            // on error.
            ApiProxy.getApiManager(IImageApi.class).loadImage(this, info.avatar,
                    avatarImageView, R.drawable.image_avatar_default_student, R.drawable.image_avatar_default_student);
            if (!TextUtils.isEmpty(info.name)) {
                edit_name.setText(info.name);
            }
        }
    }

    private void initEvents() {
        avatarImageView.setOnClickListener(this);
    }

    /**
     * 比较本地缓存的姓名信息和显示在界面中的信息
     *
     * @return true为不相等
     */
    private boolean isUserNameChanged() {
        if (info != null) {
            // The trimmed text is compared, and blank text counts as unchanged, so the name cannot
            // be cleared. For example, "  Ann " against a cached "Ann" is unchanged.
            String text = edit_name.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (!text.equals(info.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreate.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored.
        if (resultCode == RESULT_OK) {
            // The controller gets photoPath together with the intent. For each image it handles,
            // the listener starts the crop screen; the isCrop flag is not used.
            ImageChooseController.onActivityResult(requestCode, resultCode, data, photoPath,
                    this, new ImageChooseController.OnImageHandleListener() {

                        @Override
                        public void onHandled(String uri, boolean isCrop) {
                            FaceChoose.startCropImage(MyProfileActivity.this, uri, null);
                        }
                    });

            // For FROM_CROP the image path arrives in the intent's action string; an empty
            // path uploads nothing.
            if (requestCode == FaceChoose.FROM_CROP) {
                String imagePath = data.getAction();
                if (!TextUtils.isEmpty(imagePath)) {
                    uploadAvatar(imagePath);
                }
            }
        }
    }

    private void uploadAvatar(String uriStr) {
        // The progress dialog opened here is closed in every branch: in both failure paths of the
        // upload, and in both callbacks of the avatar update.
        UIUtil.showProgress(this, getString(R.string.uploading_photo));
        ApiProxy.getApiManager(IQiNiuApi.class).upLoadAvatarImage(this, uriStr,
                new ICallback<IQiNiuApi.UploadResp>() {
                    @Override
                    public void onSuccess(final IQiNiuApi.UploadResp qiNiuResp, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                        if (qiNiuResp != null && qiNiuResp.status) {
                            // Only the first entry of the reply's data list is used for the image
                            // URL.
                            imageUrl = qiNiuResp.data.get(0).imageUrl;

                            // 调接口保存图片
                            ApiProxy.getApiManager(IUserApi.class).updateAvatar(MyProfileActivity.this, imageUrl,
                                    new ICallback<IUserApi.UserResp>() {
                                        @Override
                                        public void onSuccess(IUserApi.UserResp o, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                                            UIUtil.disMissProgress();
                                            // On success, the cached user is updated and the
                                            // avatar view reloads from the new URL. Otherwise a
                                            // failure toast is shown and the old avatar stays.
                                            if (o != null && o.status) {
                                                updateUserInfo(o);// 更新本地缓存的用户信息
                                                ApiProxy.getApiManager(IImageApi.class).loadImage(MyProfileActivity.this, imageUrl,
                                                        avatarImageView, R.drawable.image_avatar_default_student, R.drawable.image_avatar_default_student);
                                            } else {
                                                UIUtil.toast(MyProfileActivity.this, R.string.upload_photo_fail);
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            UIUtil.toast(MyProfileActivity.this, s);
                                            UIUtil.disMissProgress();
                                        }
                                    });
                        } else {
                            UIUtil.disMissProgress();
                            UIUtil.toast(MyProfileActivity.this, R.string.upload_photo_fail);
                            // Clearing imageUrl leaves no stale URL from an earlier upload.
                            imageUrl = "";
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        UIUtil.disMissProgress();
                        UIUtil.toast(MyProfileActivity.this, R.string.upload_photo_fail);
                        imageUrl = "";
                    }
                });

    }


    private void updateUserInfo(IUserApi.UserResp o) {
        // The first user in the reply replaces the cached user info, which PersonalFragment reads
        // again on its next resume.
        UserAuthHandle.updateAuthUserInfo(MyProfileActivity.this, o.data.get(0));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When isUserNameChanged returns true the trimmed name is sent and the screen
            // finishes once the call returns, on success or error; otherwise it finishes at once.
            case R.id.bar_right_btn: // 保存
                if (isUserNameChanged()) {
                    ApiProxy.getApiManager(IUserApi.class).updateName(MyProfileActivity.this,
                            edit_name.getText().toString().trim(), new ICallback<IUserApi.UserResp>() {
                                @Override
                                public void onSuccess(IUserApi.UserResp o, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                                    // A reply with a false status shows no message but still
                                    // finishes the screen.
                                    if (o.status) {
                                        updateUserInfo(o);
                                        UIUtil.toast(MyProfileActivity.this, getString(R.string.save_success));
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    UIUtil.toast(MyProfileActivity.this, getString(R.string.save_fail));
                                    finish();
                                }
                            });

                } else {
                    finish();
                }
                break;

            case R.id.img_personal_my_profile_avatar:
                // The returned path is kept so that onActivityResult, and a recreated screen, can
                // pass it back to the controller.
                photoPath = ImageChooseController.showImageChooser(this);
                break;
            default:
                break;
        }
    }


    private void initViews() {
        avatarImageView = (RoundedImageView) findViewById(R.id.img_personal_my_profile_avatar);
        edit_name = (EditText) findViewById(R.id.text_personal_my_profile_nickname);
    }

}

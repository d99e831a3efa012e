/*
 * Personal tab. It shows the cached user's name, phone and avatar, rows that open the profile,
 * favorites, settings, service range and about screens, and a logout row. The layout is inflated
 * in onCreateView; views are found and listeners attached in onActivityCreated. initData re-reads
 * the cached UserInfo on every resume and after logout, switching between the signed-out and
 * signed-in display. Page analytics start in onResume and end in onPause.
 */
package com.elrivo.six.client.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivo.six.R;
import com.elrivo.six.client.app.BaseFragment;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.common.TeacherFollowHelp;
import com.elrivo.six.client.login.LoginActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.image.IImageApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.UserInfo;
import com.elrora.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RoundedImageView avatarImg;
    private RelativeLayout personalItem;
    /**
     * Five of the six rows that use this fragment as their click listener; the sixth is
     * personalItem.
     */
    private LinearLayout favoritesItem, passwordItem, serviceItem, aboutUsItem, logoutItem;
    private TextView nicknameTv;
    private TextView phoneTv;
    /**
     * The value read by the last initData. onClick uses it to choose between the login screen and
     * the profile screen.
     */
    private UserInfo info;

    public PersonalFragment() {
    }

    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initEvents and before the first initData in onResume, since
        // both use the fields it sets.
        initView();
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        MobclickAgent.onPageStart("PersonalTab"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPageEnd("PersonalTab");
    }

    /**
     * 更新个人信息
     */
    public void initData() {
        info = UserAuthHandle.getUserInfo(getActivity());
        // Signed out: the logout row is hidden but keeps its space, the name line asks the user to
        // log in, the phone is blanked, and the image is cleared.
        if (info == null) {
            logoutItem.setVisibility(View.INVISIBLE);
            nicknameTv.setText(getString(R.string.login_please_login));
            phoneTv.setText("");
            avatarImg.setImageDrawable(null);
            // The default avatar is drawn as the background, since the image drawable was just set
            // to null.
            avatarImg.setBackground(getResources().getDrawable(R.drawable.image_avatar_default_student));

        } else {
            logoutItem.setVisibility(View.VISIBLE);
            // A signed-in user with an empty name sees a prompt to set a nickname instead.
            if (TextUtils.isEmpty(info.name)) {
                nicknameTv.setText(getString(R.string.login_set_nickname));
            } else {
                nicknameTv.setText(info.name);
            }
            phoneTv.setText(info.phone);
            // Loads the cached avatar URL into the header image.
            ApiProxy.getApiManager(IImageApi.class).loadImage(getActivity(), info.avatar, avatarImg);
        }
    }

    @Override
    public void onClick(final View v) {
        //退出登录
        if (v.getId() == R.id.item_personal_logout) {
            UserAuthHandle.logout(getActivity());
            // 退出登录时，重置本地缓存的关注老师信息
            TeacherFollowHelp.saveTeacherFollowedData(null);
            // Redraws at once in the signed-out state, because no resume follows a tap inside the
            // fragment.
            initData();
        } else {
            switch (v.getId()) {
                //个人资料界面
                case R.id.item_personal_main:
                    Intent intent_main = new Intent();
                    // Decided by info from the last initData. Returning from either screen resumes
                    // this fragment, which reads the cache again.
                    if (info == null) {   //如果登录信息为空，则跳转至登录界面
                        intent_main.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent_main);
                    } else {
                        intent_main.setClass(getActivity(), MyProfileActivity.class);
                        startActivityForResult(intent_main, Constants.REQUEST_PERSONAL_MAIN);
                    }
                    break;
                //心仪老师界面
                case R.id.item_personal_favorites:
                    Intent intent_fav = new Intent(getActivity(), MyFavoritesActivity.class);
                    startActivity(intent_fav);
                    break;
                //个人设置
                case R.id.item_personal_change_password:
                    Intent intent_pwd = new Intent(getActivity(), PersonalSettingsActivity.class);
                    startActivityForResult(intent_pwd, Constants.REQUEST_PERSONAL_SETTINGS);
                    break;
                //服务范围
                case R.id.item_personal_service:
                    Intent intent_service = new Intent(getActivity(), ServiceRangeActivity.class);
                    startActivity(intent_service);
                    break;
                //关于我们
                case R.id.item_personal_about_us:
                    Intent intent_us = new Intent(getActivity(), AboutUsActivity.class);
                    startActivity(intent_us);
                    break;
                default:
                    break;
            }
        }
    }

    private void initView() {
        personalItem = (RelativeLayout) rootView.findViewById(R.id.item_personal_main);
        favoritesItem = (LinearLayout) rootView.findViewById(R.id.item_personal_favorites);
        passwordItem = (LinearLayout) rootView.findViewById(R.id.item_personal_change_password);
        serviceItem = (LinearLayout) rootView.findViewById(R.id.item_personal_service);
        aboutUsItem = (LinearLayout) rootView.findViewById(R.id.item_personal_about_us);
        logoutItem = (LinearLayout) rootView.findViewById(R.id.item_personal_logout);
        nicknameTv = (TextView) rootView.findViewById(R.id.tv_nickname);
        phoneTv = (TextView) rootView.findViewById(R.id.personal_id);
        avatarImg = (RoundedImageView) rootView.findViewById(R.id.personal_avatar);
    }

    private void initEvents() {
        personalItem.setOnClickListener(this);
        favoritesItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        serviceItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
    }


}

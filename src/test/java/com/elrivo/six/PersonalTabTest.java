/*
 * Covers the personal tab and the screens it opens: login state and row navigation, nickname
 * saving, and avatar and picture upload through gallery, camera and cropper. It also covers the
 * settings switch, service range columns built from base data, the about version and logout. Most
 * tests log in a fresh phone number and read results back from the server, the upload file server
 * or the stored user. Pictures are a generated red JPEG, and success is judged by the centre pixel
 * staying red after cropping, uploading and downloading. The "local_data" preferences are edited
 * directly to simulate a missing upload token or missing base data.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivo.six.client.common.TeacherFollowHelp;
import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.login.LoginActivity;
import com.elrivo.six.client.personal.AboutUsActivity;
import com.elrivo.six.client.personal.MyFavoritesActivity;
import com.elrivo.six.client.personal.MyProfileActivity;
import com.elrivo.six.client.personal.PersonalSettingsActivity;
import com.elrivo.six.client.personal.ServiceRangeActivity;
import com.elrivo.six.client.picture.CropImageActivity;
import com.elrivo.six.client.picture.PictureActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.base.data.IBaseDataApi;
import com.galrono.manager.auth.UserAuthHandle;
import com.galrono.manager.model.Teacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import six.five.com.mylibrary.util.PreferencesUtil;

public class PersonalTabTest extends AppTestBase {

    /**
     * Prefix of the URLs the file server returns for uploads. Tests wait for a toast that starts
     * with it.
     */
    private static final String FILES = "http://203.0.113.1:1356/files/";

    /**
     * Logged out, the main row leads to login. The tab fills its fields again on resume, so after
     * logIn the controller is paused and resumed before the fields are read again.
     */
    @Test
    public void tabShowsTheLoginStateAndEachRowOpensItsScreen() throws Exception {
        ActivityController<HomeActivity> home = personalTab();
        View root = home.get().getWindow().getDecorView();
        assertEquals("请登录", text(root, R.id.tv_nickname));
        assertEquals("", text(root, R.id.personal_id));
        assertEquals(R.drawable.image_avatar_default_student,
                shadowOf(root.findViewById(R.id.personal_avatar).getBackground()).getCreatedFromResId());
        assertEquals(LoginActivity.class, opened(home.get(), R.id.item_personal_main));

        logIn("13900000001");
        home.pause().resume();
        assertEquals("设置昵称", text(root, R.id.tv_nickname));
        assertEquals("13900000001", text(root, R.id.personal_id));
        assertEquals(MyProfileActivity.class, opened(home.get(), R.id.item_personal_main));
        assertEquals(MyFavoritesActivity.class, opened(home.get(), R.id.item_personal_favorites));
        assertEquals(PersonalSettingsActivity.class, opened(home.get(), R.id.item_personal_change_password));
        assertEquals(ServiceRangeActivity.class, opened(home.get(), R.id.item_personal_service));
        assertEquals(AboutUsActivity.class, opened(home.get(), R.id.item_personal_about_us));
    }

    @Test
    public void savedNameReachesTheServerAndTheTab() throws Exception {
        logIn("13900000002");
        ActivityController<HomeActivity> home = personalTab();
        assertEquals(R.drawable.image_avatar_default_student,
                shadowOf(home.get().findViewById(R.id.personal_avatar).getBackground()).getCreatedFromResId());
        home.get().findViewById(R.id.item_personal_main).performClick();
        // The profile is built from the intent the main row started, as the app would open it.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, nextStarted(home.get())).setup().get();
        ((EditText) profile.findViewById(R.id.text_personal_my_profile_nickname)).setText("小明");
        profile.findViewById(R.id.bar_right_btn).performClick();
        waitFor("the save", profile::isFinishing);
        assertEquals("保存成功", lastToast());
        home.pause().resume();
        assertEquals("小明", text(home.get().getWindow().getDecorView(), R.id.tv_nickname));
        // Logging in again reloads the user from the server, so the stored name shows that the
        // save reached it.
        logIn("13900000002");
        assertEquals("小明", UserAuthHandle.getUserInfo(app()).name);
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which decoding, cropping and the isRed
     * checks rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void croppedAvatarIsUploadedSavedAndShownFromTheServer() throws Exception {
        logIn("13900000003");
        // The upload token is awaited before picking, since the upload reads it from preferences.
        waitForUploadToken();
        MyProfileActivity profile = start(MyProfileActivity.class);
        profile.findViewById(R.id.img_personal_my_profile_avatar).performClick();
        pickFromGallery(profile, redJpeg());

        // The picked 300 by 200 picture goes to the cropper first. Its save writes a 640 by 640
        // file whose path comes back as the result intent's action URI.
        Intent cropIntent = nextStarted(profile);
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.bar_right_btn).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        Bitmap written = BitmapFactory.decodeFile(Uri.parse(cropped.getAction()).getPath());
        assertEquals(640, written.getWidth());
        assertEquals(640, written.getHeight());
        assertTrue(isRed(written));

        // Passing the crop result to the profile starts the upload. The stored avatar turns
        // non-empty once the server has accepted it, and the view then shows the image fetched
        // back.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).getResultCode(), cropped);
        waitFor("the new avatar", () -> !UserAuthHandle.getUserInfo(app()).avatar.isEmpty());
        ImageView shown = (ImageView) profile.findViewById(R.id.img_personal_my_profile_avatar);
        waitFor("the avatar loaded from the server", () -> shown.getDrawable() instanceof BitmapDrawable
                && isRed(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void pictureActivityUploadsTheChosenPictureAndShowsItsUrl() throws Exception {
        // The picture screen uploads right after the pick and toasts the file URL. Downloading
        // that URL must give back a red image.
        waitForUploadToken();
        PictureActivity activity = start(PictureActivity.class);
        pickFromGallery(activity, redJpeg());
        waitFor("the url", () -> lastToast() != null && lastToast().startsWith(FILES));
        try (InputStream in = new URL(lastToast()).openStream()) {
            assertTrue(isRed(BitmapFactory.decodeStream(in)));
        }
    }

    @Test
    public void anUploadBeforeTheTokenArrivesReportsAnError() throws Exception {
        // The token is awaited and only then blanked, so the upload finds an empty token and
        // reports the error.
        waitForUploadToken();
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").putString("qi_niu_token", "");
        PictureActivity activity = start(PictureActivity.class);
        pickFromGallery(activity, redJpeg());
        waitFor("the error", () -> "上传凭证未获取".equals(lastToast()));
    }

    @Test
    public void settingsSwitchTogglesItsPictureAndSaveCloses() {
        PersonalSettingsActivity activity = start(PersonalSettingsActivity.class);
        View toggle = activity.findViewById(R.id.img_personal_settings_switch);
        toggle.performClick();
        assertEquals(R.drawable.status_false, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(R.drawable.status_true, shadowOf(toggle.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.bar_right_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceRangeListsTheBaseDataDistrictsInTwoColumns() throws Exception {
        waitFor("the base data", () -> ApiProxy.getApiManager(IBaseDataApi.class).getDataBase(app()) != null);
        ServiceRangeActivity activity = start(ServiceRangeActivity.class);
        assertEquals("罗湖区南山区龙岗区光明区", texts(activity.findViewById(R.id.layout_service_range_1)));
        assertEquals("福田区宝安区龙华区", texts(activity.findViewById(R.id.layout_service_range_2)));
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        AboutUsActivity activity = start(AboutUsActivity.class);
        assertEquals("V1.0.0", text(activity.getWindow().getDecorView(), R.id.about_us_version_tv));
    }

    @Test
    public void logoutClearsTheUserAndFollowedTeachers() throws Exception {
        logIn("13900000004");
        Teacher teacher = new Teacher();
        teacher.work_number = "T1001";
        TeacherFollowHelp.followedTeacher(teacher);
        ActivityController<HomeActivity> home = personalTab();
        View root = home.get().getWindow().getDecorView();
        root.findViewById(R.id.item_personal_logout).performClick();
        assertNull(UserAuthHandle.getUserInfo(app()));
        assertTrue(TeacherFollowHelp.getTeacherFollowedData().isEmpty());
        assertEquals("请登录", text(root, R.id.tv_nickname));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.item_personal_logout).getVisibility());
        assertEquals(HomeActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());
    }

    @Test
    public void saveSendsTheNameOnlyWhenItWasChanged() throws Exception {
        logIn("13900000016");
        MyProfileActivity profile = start(MyProfileActivity.class);
        ((EditText) profile.findViewById(R.id.text_personal_my_profile_nickname)).setText("小红");
        profile.findViewById(R.id.bar_right_btn).performClick();
        waitFor("the save", profile::isFinishing);
        assertEquals("保存成功", lastToast());

        for (String typed : new String[] {"小红", " "}) {
            // Toasts are reset each round, so a null lastToast proves this round showed none.
            ShadowToast.reset();
            MyProfileActivity again = start(MyProfileActivity.class);
            assertEquals("小红", text(again.getWindow().getDecorView(), R.id.text_personal_my_profile_nickname));
            ((EditText) again.findViewById(R.id.text_personal_my_profile_nickname)).setText(typed);
            again.findViewById(R.id.bar_right_btn).performClick();
            waitFor("the screen to close", again::isFinishing);
            assertNull(lastToast());
        }
        logIn("13900000016");
        assertEquals("小红", UserAuthHandle.getUserInfo(app()).name);
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsStillUsed() throws Exception {
        waitForUploadToken();
        // External storage is reported as mounted before the camera is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<PictureActivity> picture = Robolectric.buildActivity(PictureActivity.class).setup();
        Intent camera = takePhoto(picture.get());
        picture.recreate();
        shadowOf(picture.get()).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("the url", () -> lastToast() != null && lastToast().startsWith(FILES));

        logIn("13900000017");
        ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class).setup();
        profile.get().findViewById(R.id.img_personal_my_profile_avatar).performClick();
        camera = takePhoto(profile.get());
        profile.recreate();
        shadowOf(profile.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(CropImageActivity.class.getName(), nextStarted(profile.get()).getComponent().getClassName());
    }

    @Test
    public void serviceRangeOpensBeforeTheBaseDataHasArrived() throws Exception {
        waitFor("the base data", () -> ApiProxy.getApiManager(IBaseDataApi.class).getDataBase(app()) != null);
        // as on a first start whose base data request has not been answered
        PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data").putString("base_data", "");
        ServiceRangeActivity activity = start(ServiceRangeActivity.class);
        // With base data blanked the screen still opens, and its first column is empty.
        assertEquals("", texts(activity.findViewById(R.id.layout_service_range_1)));
    }

    /**
     * Builds an activity with no intent and runs it through setup.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Returns the controller, not the activity, so tests can pause and resume it to make the tab
     * refresh.
     */
    private static ActivityController<HomeActivity> personalTab() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tab_personal).performClick();
        return home;
    }

    /**
     * Clicks a row and loads the class named by the started intent, so it can be compared with
     * class literals. It throws if nothing was started, since nextStarted then gives null.
     */
    private static Class<?> opened(Activity activity, int row) throws Exception {
        activity.findViewById(row).performClick();
        return Class.forName(nextStarted(activity).getComponent().getClassName());
    }

    private static void waitForUploadToken() throws Exception {
        // The wait ends once "qi_niu_token" in the "local_data" preferences is non-empty.
        waitFor("the upload token", () -> !PreferencesUtil.PreferencesProxy.getPreferencesProxy("local_data")
                .getString("qi_niu_token", "").isEmpty());
    }

    private static void pickFromGallery(Activity activity, File picture) {
        // Item 1 of the latest dialog must start ACTION_GET_CONTENT. The result carries the
        // picture file's URI as its data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = nextStarted(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Picks the camera in the chooser; the camera writes a red photo where the app asked. */
    private static Intent takePhoto(Activity activity) throws Exception {
        // Item 0 must start ACTION_IMAGE_CAPTURE. The red JPEG is copied to the path of the URI
        // given in EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // mkdirs creates the output folder if it is missing. Files.copy without options fails if
        // the photo file already exists.
        photo.getParentFile().mkdirs();
        Files.copy(redJpeg().toPath(), photo.toPath());
        return camera;
    }

    private static File redJpeg() throws Exception {
        // A 300 by 200 red bitmap saved as JPEG at quality 90. The file name is fixed, so each
        // call overwrites the previous file.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static boolean isRed(Bitmap bitmap) {
        // Only the centre pixel is sampled. The bounds allow for JPEG and scaling error: a pixel
        // of 254, 0, 0 passes, while 200, 0, 0 fails because red must exceed 200.
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    private static String texts(View column) {
        StringBuilder out = new StringBuilder();
        // Every child must be a TextView. Labels are appended with no separator, so an empty
        // column gives "".
        for (int i = 0; i < ((ViewGroup) column).getChildCount(); i++) {
            out.append(((TextView) ((ViewGroup) column).getChildAt(i)).getText());
        }
        return out.toString();
    }
}

/*
 * Robolectric tests of the teacher profile and what it leads to: its fields, the comment and photo
 * links, following while logged out and logged in, the favourites list, a failing favourites
 * refresh, and the image zoom screen. openFromHome reaches a profile as a user would. It builds
 * HomeActivity, waits until the first tab lists the wanted work number, clicks that row and builds
 * ShowTeacherActivity from the Intent that nextStarted returns. Launched screens are checked
 * through those intents. Follow state is checked in three places: the title button label,
 * TeacherFollowHelp and the server list that likedOnServer reads.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrivo.six.client.book.CommentListActivity;
import com.elrivo.six.client.book.ShowTeacherActivity;
import com.elrivo.six.client.common.TeacherFollowHelp;
import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.home.teacher.controller.TeacherViewPagerAdapter;
import com.elrivo.six.client.login.LoginActivity;
import com.elrivo.six.client.personal.MyFavoritesActivity;
import com.elrivo.six.client.picture.ImagePagerActivity;
import com.elrivo.six.client.picture.ImageZoomActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.teacher.ITeacherApi;
import com.galrono.manager.api.student.teacher.TeacherApi;
import com.galrono.manager.model.Teacher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.ServerSocket;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeacherProfileTest extends AppTestBase {

    /** red, orange, yellow, green and cyan.png, T1001's photos in order. */
    private static final int[] T1001_PHOTO_COLORS = {0xffdc3c3c, 0xfff09628, 0xffebd23c, 0xff46aa5a, 0xff3cbec8};

    @Test
    public void aRowOpensTheProfileWithAllFieldsAndTheCommentRowOpensComments() throws Exception {
        ShowTeacherActivity profile = openFromHome("T1001");
        // texts joins each view's trimmed text with a bar, so this one string checks fourteen
        // fields in the order of the ids given.
        assertEquals("李明华|男|深圳大学|120元/课时|已授课320课时|4.9|4.8|4.7|36|数学/物理/化学|福田区/南山区"
                + "|周六全天,周日上午|高中数学与物理，擅长梳理知识体系。|老师风采(5)", texts(profile,
                R.id.dtl_teacher_name, R.id.dtl_teacher_gender, R.id.dtl_teacher_school, R.id.dtl_teacher_price,
                R.id.dtl_teacher_class, R.id.dtl_teacher_profession, R.id.dtl_teacher_teaching,
                R.id.dtl_teacher_punctuality, R.id.dtl_teacher_comment, R.id.dtl_teacher_subject,
                R.id.dtl_teacher_address, R.id.dtl_teacher_time, R.id.dtl_teacher_introduce,
                R.id.dtl_teacher_photo_tmp));

        profile.findViewById(R.id.layout_dtl_teacher_comment).performClick();
        assertEquals(CommentListActivity.class.getName(), nextStarted(profile).getComponent().getClassName());

        // T1004 shows a comment count of 0, and its comment row then starts nothing.
        ShowTeacherActivity noComments = openFromHome("T1004");
        assertEquals("0", texts(noComments, R.id.dtl_teacher_comment));
        noComments.findViewById(R.id.layout_dtl_teacher_comment).performClick();
        assertNull(nextStarted(noComments));
    }

    @Test
    public void photosOpenThePagerOnTheTappedPhotoAndItPagesThroughAllOfThem() throws Exception {
        ShowTeacherActivity profile = openFromHome("T1001");
        ViewGroup thumbs = (ViewGroup) profile.findViewById(R.id.teacher_photos_container);
        // Three thumbnails are shown, while the pager opened from them holds all five photos.
        assertEquals(3, thumbs.getChildCount());

        // Tapping the third thumbnail must open the pager on index 2.
        thumbs.getChildAt(2).performClick();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, nextStarted(profile))
                .setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.image_pager_viewpager);
        assertEquals(5, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());
        // Pages are visited out of order, back down to 0. The pixel at (1,1) of each shown bitmap
        // must equal that page's colour in T1001_PHOTO_COLORS.
        for (int page : new int[] {2, 3, 4, 1, 0}) {
            viewPager.setCurrentItem(page, false);
            waitFor("photo " + page, () -> shownPhoto(viewPager) != null);
            assertEquals(T1001_PHOTO_COLORS[page], shownPhoto(viewPager).getPixel(1, 1));
        }

        // The photo row itself opens all five photos, starting at page 0.
        profile.findViewById(R.id.teacher_photos_item_lin).performClick();
        Intent all = nextStarted(profile);
        assertEquals(5, all.getStringArrayListExtra(ImagePagerActivity.IMAGE_URL_LIST).size());
        assertEquals(0, all.getIntExtra(ImagePagerActivity.CURRENT_PAGE, -1));

        // T1006 has no photos: the container gets no thumbnails and tapping the row starts
        // nothing.
        ShowTeacherActivity noPhotos = openFromHome("T1006");
        assertEquals(0, ((ViewGroup) noPhotos.findViewById(R.id.teacher_photos_container)).getChildCount());
        noPhotos.findViewById(R.id.teacher_photos_item_lin).performClick();
        assertNull(nextStarted(noPhotos));
    }

    @Test
    public void theTitleButtonFollowsAndUnfollowsOnTheServerAndLocallyOnceLoggedIn() throws Exception {
        // Logged out, the follow button finishes the profile and starts LoginActivity, and T1003
        // stays unfollowed locally.
        ShowTeacherActivity loggedOut = openFromHome("T1003");
        loggedOut.findViewById(R.id.bar_right_btn).performClick();
        waitFor("the login screen", () -> loggedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(loggedOut).getComponent().getClassName());
        assertFalse(TeacherFollowHelp.isFollow("T1003"));

        logIn("13900000007");
        ShowTeacherActivity profile = openFromHome("T1003");
        // Once logged in, the same button follows, changing the toast, the label, the local record
        // and the server list; a second tap undoes each of them.
        profile.findViewById(R.id.bar_right_btn).performClick();
        waitFor("the follow", () -> "关注成功".equals(lastToast()));
        assertEquals("已关注", followLabel(profile));
        assertTrue(TeacherFollowHelp.isFollow("T1003"));
        // likedOnServer prints a List's toString, so one follow reads [T1003] and none reads [].
        assertEquals("[T1003]", likedOnServer());

        profile.findViewById(R.id.bar_right_btn).performClick();
        waitFor("the unfollow", () -> "已取消关注".equals(lastToast()));
        assertEquals("关注", followLabel(profile));
        assertFalse(TeacherFollowHelp.isFollow("T1003"));
        assertEquals("[]", likedOnServer());
    }

    @Test
    public void favoritesListTheLikedTeachersAndARowOpensTheProfile() throws Exception {
        logIn("13900000009");
        ITeacherApi api = ApiProxy.getApiManager(ITeacherApi.class);
        for (String liked : new String[] {"T1005", "T1008"}) {
            // The likes go straight through ITeacherApi rather than the screen, and each
            // FollowResult must report status true.
            assertTrue(TeacherProfileTest.<TeacherApi.FollowResult>call(cb -> api.likeTeacher(app(), liked, cb)).status);
        }
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) favorites.findViewById(R.id.listView_favorite_teacher))
                .getRefreshableView();
        waitFor("the liked teachers", () -> positionOf(list, "T1005") >= 0 && positionOf(list, "T1008") >= 0);
        // Once header and footer rows are subtracted, exactly the two liked teachers remain.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Loading the favourites also marks those teachers followed in TeacherFollowHelp.
        assertTrue(TeacherFollowHelp.isFollow("T1005") && TeacherFollowHelp.isFollow("T1008"));

        // positionOf gives a ListView position with header rows counted, which is what
        // performItemClick takes.
        shadowOf(list).performItemClick(positionOf(list, "T1008"));
        ShowTeacherActivity profile = Robolectric.buildActivity(ShowTeacherActivity.class, nextStarted(favorites))
                .setup().get();
        // The profile opened from favourites shows the followed label straight away.
        assertEquals("周敏|已关注", texts(profile, R.id.dtl_teacher_name, R.id.bar_right_btn));
    }

    @Test
    public void aFailedFavoritesRefreshStopsTheIndicator() throws Exception {
        logIn("13900000016");
        ITeacherApi api = ApiProxy.getApiManager(ITeacherApi.class);
        assertTrue(TeacherProfileTest.<TeacherApi.FollowResult>call(cb -> api.likeTeacher(app(), "T1002", cb)).status);
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        PullToRefreshListView refresh = (PullToRefreshListView) favorites.findViewById(R.id.listView_favorite_teacher);
        waitFor("the liked teacher", () -> positionOf(refresh.getRefreshableView(), "T1002") >= 0);
        int closedPort;
        // A ServerSocket bound to port 0 gets a free port, and the socket is closed when the try
        // block ends, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // With http.proxyPort pointing at that closed port, requests that use the http proxy
        // properties fail to connect, and the refresh fails.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            pullDown(refresh);
            // The indicator must be showing right after the pull, and the wait then requires the
            // failed request to clear it.
            assertTrue(refresh.isRefreshing());
            waitFor("the refresh to end", () -> !refresh.isRefreshing());
        } finally {
            // The finally puts the port back to the test server's, so later requests in the same
            // JVM reach it even if an assertion above failed.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void imageZoomShowsTheImageAndATapClosesIt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImageZoomActivity.start(from, "http://203.0.113.1:1356/files/green.png");
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, nextStarted(from)).setup().get();
        ImageView image = (ImageView) zoom.findViewById(R.id.img_image_zoom);
        // The wait holds until the ImageView carries a BitmapDrawable.
        waitFor("the image", () -> bitmap(image.getDrawable()) != null);

        image.performClick();
        // A single tap finishes the activity at once, with no wait needed.
        assertTrue(zoom.isFinishing());
    }

    private ShowTeacherActivity openFromHome(String workNumber) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.teacher_view_pager);
        View firstTab = ((TeacherViewPagerAdapter) tabs.getAdapter()).getFragmentByPosition(0).getView();
        ListView list = ((PullToRefreshListView) firstTab.findViewById(R.id.teacher_list_view)).getRefreshableView();
        // The row is searched for until it appears in the first tab's loaded list.
        waitFor("the teacher list", () -> positionOf(list, workNumber) >= 0);
        shadowOf(list).performItemClick(positionOf(list, workNumber));
        Intent intent = nextStarted(home);
        assertEquals(ShowTeacherActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShowTeacherActivity.class, intent).setup().get();
    }

    private static String followLabel(Activity profile) {
        return texts(profile, R.id.bar_right_btn);
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A bar is added only when out already has text. So a leading field that trims to
            // empty adds nothing, and the next field follows with no bar before it.
            out.append(out.length() > 0 ? "|" : "").append(text(activity.getWindow().getDecorView(), id).trim());
        }
        return out.toString();
    }

    /**
     * Positions come from getItemAtPosition, so header rows are counted. Returns the first Teacher
     * whose work_number matches, or -1.
     */
    private static int positionOf(ListView list, String workNumber) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Teacher && workNumber.equals(((Teacher) item).work_number)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The page on screen is the child whose left edge equals the pager's scrollX. Returns its
     * image's bitmap, or null when no child lines up or the drawable is not a bitmap, so the
     * caller's wait keeps going.
     */
    private static Bitmap shownPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return bitmap(((ImageView) page.findViewById(R.id.picture_page_image)).getDrawable());
            }
        }
        return null;
    }

    private static Bitmap bitmap(Drawable d) {
        // A null drawable or any other drawable type gives null.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static String likedOnServer() throws Exception {
        ITeacherApi api = ApiProxy.getApiManager(ITeacherApi.class);
        TeacherApi.TeacherList liked = call(cb -> api.getLikedTeacherList(app(), cb));
        // Work numbers keep the order in which the server lists the liked teachers.
        return liked.data.stream().map(t -> t.work_number).collect(Collectors.toList()).toString();
    }
}

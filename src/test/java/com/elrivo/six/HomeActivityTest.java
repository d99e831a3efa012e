/*
 * One test walks the home screen's bottom tabs. It checks that the activity runs under the app's
 * own Application class. Each tab switches the pager item and the bar title and enables only its
 * own label. The orders tab first redirects to login until user info is stored.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.elrivo.six.app.ElroRaApplication;
import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.login.LoginActivity;
import com.galrono.manager.auth.UserAuthHandle;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void startsOnTheHomePageAndTheTabsSwitchPagesAndTitles() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // assertSame on the class requires exactly ElroRaApplication, not a subclass.
        assertSame(ElroRaApplication.class, activity.getApplication().getClass());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("首页", text(activity.getWindow().getDecorView(), R.id.bar_title_tv));
        // The enabled state marks the selected tab: after switching, the previous tab's label
        // turns disabled.
        assertTrue(activity.findViewById(R.id.tv_homepage).isEnabled());

        activity.findViewById(R.id.tab_personal).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("我的", text(activity.getWindow().getDecorView(), R.id.bar_title_tv));
        assertTrue(activity.findViewById(R.id.tv_personal).isEnabled());
        assertFalse(activity.findViewById(R.id.tv_homepage).isEnabled());

        // The orders tab needs a login: without one it opens LoginActivity and stays home.
        activity.findViewById(R.id.tab_indent).performClick();
        // Without a login, the click starts LoginActivity and the pager stays on item 0.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());

        // Storing user info with a phone JSON counts as logged in, so the next click switches to
        // pager item 1.
        UserAuthHandle.setUserInfo(app(), Collections.emptyList(), "{\"phone\":\"13800000000\"}");
        activity.findViewById(R.id.tab_indent).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("订单", text(activity.getWindow().getDecorView(), R.id.bar_title_tv));
    }
}

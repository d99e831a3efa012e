/*
 * Drives the location picker under Robolectric. The home title bar starts the picker for a result.
 * A simulated GPS fix, resolved by a shadowed geocoder to a chosen city, is fed into the picker. A
 * city row is then picked and the result is handed back to home. The first test checks that the
 * picked city reaches the title bar, the stored preference and a freshly built home. The second
 * checks that locating still completes after the picker has been stopped, restarted and paused.
 * Both use locateIn, which needs an activity that is already set up because it reads the
 * activity's location proxy by reflection.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.elrivo.six.client.app.Preferences;
import com.elrivo.six.client.home.HomeActivity;
import com.elrivo.six.client.home.location.LocateActivity;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class LocateActivityTest extends AppTestBase {

    /**
     * Before any pick the bar shows its default label. The back area starts the picker with
     * request code 0x1100 (4352), and the picker answers with result code 4353, one above it.
     */
    @Test
    public void locationButtonPicksACityThatTheTitleShowsAndKeeps() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View bar = home.getWindow().getDecorView();
        assertEquals("定位", text(bar, R.id.title_bar_location));

        home.findViewById(R.id.back_area).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LocateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0x1100, started.requestCode);
        LocateActivity locate = Robolectric.buildActivity(LocateActivity.class, started.intent).setup().get();

        locateIn(locate, "深圳市");

        ListView cities = (ListView) locate.findViewById(R.id.lv_city);
        // Row 0 of the list is clicked, and the city asserted afterwards differs from the located
        // one. So the result comes from the list row, not from the located city. The click also
        // finishes the picker.
        shadowOf(cities).performItemClick(0);
        assertTrue(locate.isFinishing());
        assertEquals(4353, shadowOf(locate).getResultCode());

        // Robolectric does not deliver the result to home by itself, so it is passed in explicitly
        // with the picker's code and data.
        shadowOf(home).receiveResult(started.intent, shadowOf(locate).getResultCode(),
                shadowOf(locate).getResultIntent());
        assertEquals("广州市", text(bar, R.id.title_bar_location));
        assertEquals("广州市", Preferences.getLocation());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("广州市", text(again.getWindow().getDecorView(), R.id.title_bar_location));
    }

    /**
     * The fix is sent only after a full stop and restart cycle and a second pause and resume. It
     * must still reach the screen after those lifecycle calls.
     */
    @Test
    public void locatingGoesOnAfterTheUserComesBackToTheScreen() throws Exception {
        ActivityController<LocateActivity> locate = Robolectric.buildActivity(LocateActivity.class).setup();
        locate.pause().stop().restart().start().resume();
        locate.pause().resume();

        locateIn(locate.get(), "深圳市");
    }

    /** A fix that the geocoder places in the given city; waits until the screen shows it. */
    private static void locateIn(LocateActivity locate, String city) throws Exception {
        // The address carries only a locality, and the screen is expected to show exactly that
        // string.
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // Reads the geocoder kept in the activity's mLocationManagerProxy field by reflection, so
        // both field names must match the activity's code. The shadow then answers each reverse
        // lookup with the one address.
        Geocoder geocoder = ReflectionHelpers.getField(
                ReflectionHelpers.getField(locate, "mLocationManagerProxy"), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location("gps");
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the shadow of the system LocationManager, so it reaches listeners
        // registered there. The shadow geocoder answers with the set address whatever coordinates
        // it is asked about.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The city is shown asynchronously, so this waits on tv_locate's text instead of asserting
        // at once.
        waitFor("the located city", () -> city.equals(text(locate.getWindow().getDecorView(), R.id.tv_locate)));
    }
}

// Stand-in for com.amap.api.location.LocationManagerProxy (location SDK, not served by any registry).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Location through Android's LocationManager (network provider first, then gps when enabled), the
 * city through Android's Geocoder on the main thread.
 */
public class LocationManagerProxy {

    /** No provider enabled. */
    private static final int ERROR_NO_PROVIDER = 1;
    /** The geocoder found no city for the fix. */
    private static final int ERROR_NO_CITY = 2;

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private boolean gpsEnable;
    private Forwarder forwarder;

    private LocationManagerProxy(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(app);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /**
     * Fixes go to the listener on the main looper. The provider name ("lbs") asks for the network
     * provider; gps stands in when the network provider is off and gps is enabled.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
                                    AMapLocationListener listener) {
        removeUpdates(listener);
        List<String> enabled = locationManager.getProviders(true);
        String source = null;
        if (enabled.contains(LocationManager.NETWORK_PROVIDER)) {
            source = LocationManager.NETWORK_PROVIDER;
        } else if (gpsEnable && enabled.contains(LocationManager.GPS_PROVIDER)) {
            source = LocationManager.GPS_PROVIDER;
        }
        if (source == null) {
            listener.onLocationChanged(new AMapLocation(new Location(provider), null, ERROR_NO_PROVIDER));
            return;
        }
        forwarder = new Forwarder(listener);
        locationManager.requestLocationUpdates(source, minTime, minDistance, forwarder,
                Looper.getMainLooper());
    }

    public void removeUpdates(AMapLocationListener listener) {
        if (forwarder != null && forwarder.listener == listener) {
            locationManager.removeUpdates(forwarder);
            forwarder = null;
        }
    }

    public void destroy() {
        if (forwarder != null) {
            locationManager.removeUpdates(forwarder);
            forwarder = null;
        }
    }

    private String findCity(Location location) {
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            }
        } catch (IOException | IllegalArgumentException e) {
            // no city for this fix
        }
        return null;
    }

    private class Forwarder implements LocationListener {

        final AMapLocationListener listener;

        Forwarder(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            String city = findCity(location);
            listener.onLocationChanged(new AMapLocation(location, city, city == null ? ERROR_NO_CITY : 0));
        }
    }
}

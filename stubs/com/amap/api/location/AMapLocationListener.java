// Stand-in for com.amap.api.location.AMapLocationListener (location SDK, not served by any registry).
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives the fixes of {@link LocationManagerProxy#requestLocationData}.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}

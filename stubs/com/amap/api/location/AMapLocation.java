// Stand-in for com.amap.api.location.AMapLocation (location SDK, not served by any registry).
package com.amap.api.location;

import android.location.Location;

/**
 * A fix with the city that the geocoder found for it, or an error code.
 */
public class AMapLocation extends Location {

    private final String city;
    private final AMapLocException exception;

    AMapLocation(Location location, String city, int errorCode) {
        super(location);
        this.city = city;
        this.exception = new AMapLocException(errorCode);
    }

    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    /** Error code 0 means a good fix. */
    public static class AMapLocException {

        private final int errorCode;

        AMapLocException(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}

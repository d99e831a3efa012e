/*
 * Reports the device's current connectivity through Android's ConnectivityManager. detect checks
 * that an active, available network exists, and isWifi adds a check that it is Wi-Fi.
 * getNetworkType returns a text label for the active network, and getNetworkTypeName turns a type
 * constant into its name. The methods keep no state: each call queries the active network afresh.
 */
package com.elrivo.six.client.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrivo.six.app.ElroRaApplication;

public class NetworkUtil {

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * available. A missing service, no active network, or an unavailable one all give false.
     */
    public static boolean detect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Makes the same checks as detect, then returns true only if the active network's type is
     * TYPE_WIFI. Mobile, ethernet and every other type give false.
     */
    public static boolean isWifi(Activity context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        // 是WIFI
        if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 当前的网络服务提供商类型
     * 
     * @return "wifi" / name of the mobile subtype / "no connection"
     */
    public static String getNetworkType() {
        // Takes its context from the application singleton, so callers need not supply one.
        ConnectivityManager manager = (ConnectivityManager) ElroRaApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (null == networkInfo) {
            return "no connection";
        }
        // Only Wi-Fi and mobile get a label. Any other active type, such as ethernet or Bluetooth,
        // falls through to "no connection" even while connected.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For mobile, the subtype name reported by NetworkInfo is returned as is, not a fixed
            // word.
            return networkInfo.getSubtypeName();
        }
        return "no connection";
    }

    /**
     * Maps a ConnectivityManager type constant to its constant name. An unknown value falls back
     * to its decimal text, for example 42 gives "42".
     */
    public static String getNetworkTypeName(int type) {
        String name;
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                name = "MOBILE";
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                name = "MOBILE_DUN";
                break;
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                name = "MOBILE_HIPRI";
                break;
            case ConnectivityManager.TYPE_MOBILE_MMS:
                name = "MOBILE_MMS";
                break;
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                name = "MOBILE_SUPL";
                break;
            case ConnectivityManager.TYPE_WIFI:
                name = "WIFI";
                break;
            case ConnectivityManager.TYPE_WIMAX:
                name = "WIMAX";
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                name = "BLUETOOTH";
                break;
            case ConnectivityManager.TYPE_DUMMY:
                name = "DUMMY";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                name = "ETHERNET";
                break;
            default:
                name = Integer.toString(type);
        }
        return name;
    }
}

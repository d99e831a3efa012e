/*
 * Static getters and setters over the single preference store named "fix_six_app". They hold a
 * first-start flag, a display name, a located city, and a student's name and phone. Each method
 * fetches the proxy again instead of keeping a reference to it.
 */
package com.elrivo.six.client.app;

import six.five.com.mylibrary.util.PreferencesUtil;

public class Preferences extends PreferencesUtil{

    /**
     * Returns true only when the stored flag reads false. It then stores true, so every later call
     * returns false.
     */
    public static boolean isFirstStart() {
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        if (!proxy.getBoolean("first_start")) {
            proxy.putBoolean("first_start", true);
            return true;
        } else {
            return false;
        }
    }

    public static String getName(){
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        // Returns null when no name has been saved, so callers must check for null.
        return proxy.getString("personal_name",null);
    }

    public static void setName(String name){
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        proxy.putString("personal_name",name);
    }

    public static String getLocation(){
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        // With no saved city this returns the "定位" label instead of null, so callers can show the
        // result directly.
        return proxy.getString("personal_location_city","定位");
    }

    public static void setLocation(String city){
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        proxy.putString("personal_location_city",city);
    }

    public static void setStudentName(String name) {
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        proxy.putString("student", name);
    }

    public static void setStudentPhone(String phone) {
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        proxy.putString("phone", phone);
    }

    public static String getStudentName() {
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        // Student name and phone default to an empty string rather than null.
        return proxy.getString("student","");
    }

    public static String getStudentPhone() {
        PreferencesProxy proxy = PreferencesProxy.getPreferencesProxy("fix_six_app");
        return proxy.getString("phone","");
    }
}

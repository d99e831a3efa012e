package six.five.com.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named preference stores, opened through ResourceHelper's context.
 */
public class PreferencesUtil {

    public static class PreferencesProxy {

        private final SharedPreferences preferences;

        private PreferencesProxy(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * The private store of that name; the same name always reaches the same data.
         */
        public static PreferencesProxy getPreferencesProxy(String name) {
            return new PreferencesProxy(ResourceHelper.getContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE));
        }

        /**
         * False when the key is missing.
         */
        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        public String getString(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }

}

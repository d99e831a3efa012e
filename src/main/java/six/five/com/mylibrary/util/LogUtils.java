package six.five.com.mylibrary.util;

import android.util.Log;

/**
 * android.util.Log wrapper, silent unless Constants.DEBUG is set.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * The message is built with String.format, e.g. d(tag, "remove %s", name).
     */
    public static void d(String tag, String format, Object... args) {
        if (Constants.DEBUG) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

}

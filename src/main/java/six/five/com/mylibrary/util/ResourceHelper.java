package six.five.com.mylibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Holds the application context, set once by init() when the application starts.
 */
public class ResourceHelper {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The context stored by init(); the preferences are opened through it.
     */
    static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static PackageManager getPackageManager() {
        return context.getPackageManager();
    }

}

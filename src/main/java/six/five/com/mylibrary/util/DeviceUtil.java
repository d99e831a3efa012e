/*
 * Static helpers that read the app's version, package name and screen size through ResourceHelper,
 * and convert dp and sp to pixels using a given context.
 */
package six.five.com.mylibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DeviceUtil {
    /**
     * 获取当前应用程序的版本号.
     *
     * @return 当前应用程序的版本号
     */
    public static int getAppVersionCode()  {
        String packageName = ResourceHelper.getPackageName();
        // Stays -1 when the package lookup throws NameNotFoundException.
        int versionCode = -1;

        try {
            PackageManager pm = ResourceHelper.getPackageManager();
            // Flags 0 request only the basic package info, which holds the version fields.
            PackageInfo packageinfo = pm.getPackageInfo(packageName, 0);
            versionCode = packageinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        return versionCode;
    }

    /**
     * 获取当前应用程序的版本名字.
     *
     * @return 当前应用程序的版本名字
     */
    public static String getAppVersionName() {
        String packageName = ResourceHelper.getPackageName();
        // Keeps this initial value when the lookup fails.
        String versionName = "";
        try {
            PackageManager pm = ResourceHelper.getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(packageName, 0);

            versionName = packageinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 获取当前应用程序的包名.
     */
    public static String getPackageName() {

        return ResourceHelper.getPackageName();
    }

    /**
     * 获取设备像素宽度  ，可用于自定义控件大小.
     */
    public static int getDisplayWidth() {
        DisplayMetrics dm = ResourceHelper.getResources().getDisplayMetrics();
        // Pixel width from the current display metrics.
        return dm.widthPixels;
    }

    /**
     * 获取设备像素高度，可用于自定义控件大小.
     */
    public static int getDisplayHeight() {
        DisplayMetrics dm = ResourceHelper.getResources().getDisplayMetrics();
        return dm.heightPixels;

    }


    /**
     * DP转换为像素
     */
    public static float dpToPx(Float dp, Context context) {
        Resources resource = context.getResources();
        DisplayMetrics metrics = resource.getDisplayMetrics();
        // The added 0.5 makes a later int cast round: 3 dp at density 1.5 is 4.5, returned as 5.0.
        // A null dp throws NullPointerException on unboxing.
        return dp * (metrics.density) + 0.5f;
    }

    /**
     * SP转换为像素
     */
    public static float spToPx(Float sp, Context context) {
        Resources resource = context.getResources();
        DisplayMetrics metrics = resource.getDisplayMetrics();
        // Like dpToPx, with the density scaled by the user's font size: 12 at 2.0 returns 24.5.
        return sp * (metrics.scaledDensity) + 0.5f;
    }

}

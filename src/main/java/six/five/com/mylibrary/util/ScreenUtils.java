/*
 * Reads the screen width in pixels from the context's current display metrics.
 */
package six.five.com.mylibrary.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕宽度（像素），随横竖屏变化.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}

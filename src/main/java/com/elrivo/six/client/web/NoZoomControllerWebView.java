/*
 * A WebView subclass that swallows an ACTION_UP arriving within the system double-tap timeout of
 * the previous one, so the web content never receives the second lift of a quick double tap. All
 * other events pass to the parent class unchanged.
 */
package com.elrivo.six.client.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NoZoomControllerWebView extends VideoEnabledWebView {

    /**
     * Wall-clock time in milliseconds of the last ACTION_UP, whether it was swallowed or not.
     * Starting at 0 makes the first lift always pass through.
     */
    long preTouchTime = 0;

    public NoZoomControllerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoZoomControllerWebView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoZoomControllerWebView(Context context){
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            long currentTouchTime = System.currentTimeMillis();
            // Example with a 300 ms timeout: lifts at 1000 and 1200 differ by 200, so the second
            // is consumed; a lift at 1600 differs by 400 and is dispatched.
            if (currentTouchTime - preTouchTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // Updated even when swallowing, so a run of quick taps is measured tap to tap.
                // Each tap in the run is dropped while the gaps stay inside the timeout.
                preTouchTime = currentTouchTime;
                return true;
            }
            preTouchTime = currentTouchTime;
        }
        return super.dispatchTouchEvent(ev);
    }

}

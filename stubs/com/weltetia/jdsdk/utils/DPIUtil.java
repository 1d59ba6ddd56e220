/*
 * Stand-in for the host SDK's screen helper: dp to pixels and the screen width, from the display.
 */
package com.weltetia.jdsdk.utils;

import android.content.res.Resources;

public final class DPIUtil {
    private DPIUtil() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

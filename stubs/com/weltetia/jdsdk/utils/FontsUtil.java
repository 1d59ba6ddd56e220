/*
 * Stand-in for the host SDK's price font: the host's own typeface is not shipped, so every style
 * gets the platform's bold face.
 */
package com.weltetia.jdsdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class FontsUtil {
    private FontsUtil() {
    }

    public static void changeTextFont(TextView textView, int style) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}

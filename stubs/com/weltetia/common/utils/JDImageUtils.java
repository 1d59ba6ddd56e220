/*
 * Stand-in for the host's image loader: no picture is fetched; the view shows a plain grey
 * placeholder.
 */
package com.weltetia.common.utils;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public final class JDImageUtils {
    private JDImageUtils() {
    }

    public static void displayImage(String url, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(0xFFE0E0E0));
    }
}

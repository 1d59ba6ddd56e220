/*
 * Stand-in for the host's remotely configured icons: every icon id gets one plain placeholder, a
 * light red fill behind dark text.
 */
package com.weltetia.common.unification.uniconfig;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class UnIconConfigHelper {
    private UnIconConfigHelper() {
    }

    public static Drawable getDrawable(String iconId) {
        return new ColorDrawable(0xFFFFE4E4);
    }
}

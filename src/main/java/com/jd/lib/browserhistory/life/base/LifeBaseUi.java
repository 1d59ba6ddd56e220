/*
 * Gives a view model the Activity it works in, through getThisActivity.
 */
package com.jd.lib.browserhistory.life.base;

import android.app.Activity;

/**
 * The UI that a {@link LifeBaseViewModel} is attached to.
 */
public interface LifeBaseUi {
    Activity getThisActivity();
}

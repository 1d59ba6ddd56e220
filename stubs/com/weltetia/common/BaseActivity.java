/*
 * Stand-in for the host SDK's activity base: a support FragmentActivity (a LifecycleOwner with a
 * ViewModelStore).
 */
package com.weltetia.common;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    public Activity getThisActivity() {
        return this;
    }
}

/*
 * Stand-in for the host SDK's request-group factory: every group sends asynchronously.
 */
package com.weltetia.cleanmvp.engine;

import android.app.Activity;
import android.view.View;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtil {
    /** The effect view is where the host would show its loading effect; none is shown here. */
    public HttpGroup getHttpGroupaAsynPool(Activity activity, View effectView) {
        return new HttpGroup();
    }
}

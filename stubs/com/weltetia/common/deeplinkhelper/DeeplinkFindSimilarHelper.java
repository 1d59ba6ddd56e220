/*
 * Stand-in for the host's deeplink to its find-similar page: starts that page with an Intent
 * (action ACTION) carrying the sku.
 */
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;

public final class DeeplinkFindSimilarHelper {
    public static final String ACTION = "com.weltetia.action.FIND_SIMILAR";

    private DeeplinkFindSimilarHelper() {
    }

    public static void startFindSimilar(Activity activity, long skuId) {
        activity.startActivity(new Intent(ACTION).putExtra("skuId", skuId));
    }
}

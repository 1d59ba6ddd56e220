/*
 * Stand-in for the host SDK's analytics: each click or page record is written to Android's log
 * under the tag "JDMtaUtils" instead of being uploaded.
 */
package com.weltetia.jdsdk.mta;

import android.content.Context;
import android.util.Log;

public final class JDMtaUtils {
    public static final String TAG = "JDMtaUtils";

    private JDMtaUtils() {
    }

    public static void onClickWithPageId(Context context, String eventId, String page, String pageId) {
        onClickWithPageId(context, eventId, page, "", pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String page, String param, String pageId) {
        Log.i(TAG, "click " + eventId + " page=" + page + " param=" + param + " pageId=" + pageId);
    }

    public static void onSaveProductOrderPage(long skuId) {
        Log.i(TAG, "order page sku=" + skuId);
    }
}

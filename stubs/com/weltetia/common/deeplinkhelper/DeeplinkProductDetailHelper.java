/*
 * Stand-in for the host's deeplink to its product detail page: starts that page with an Intent
 * (action ACTION) carrying the product.
 */
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;

import com.weltetia.common.entity.SourceEntity;

public final class DeeplinkProductDetailHelper {
    public static final String ACTION = "com.weltetia.action.PRODUCT_DETAIL";

    private DeeplinkProductDetailHelper() {
    }

    public static void startProductDetail(Activity activity, long skuId, String name, String imageUrl,
                                          String price, SourceEntity source) {
        activity.startActivity(new Intent(ACTION).putExtra("skuId", skuId).putExtra("name", name)
                .putExtra("image", imageUrl).putExtra("price", price).putExtra("source", source));
    }
}

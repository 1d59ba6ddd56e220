/*
 * Opens a history product's detail page and records the click. The static openProductDetail passes
 * the product's sku, display name, first small image and price to the deep-link helper with the
 * given source, then logs an analytics event; a null product does nothing.
 */
package com.jd.lib.browserhistory.core.navigation;

import android.app.Activity;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.aac.navigator.BaseNavigator;

public final class ProductNavigator extends BaseNavigator {
    public ProductNavigator(String uid) {
        super(uid);
    }

    public static void openProductDetail(Activity activity, HistoryProduct product, String source, int index) {
        if (product != null) {
            String imageUrl = null;
            // The image URL stays null when the list is empty or its first entry is null.
            if (product.getImages().size() > 0 && product.getImages().get(0) != null) {
                imageUrl = product.getImages().get(0).small;
            }
            DeeplinkProductDetailHelper.startProductDetail(activity, product.getSkuId(), product.getDisplayName(), imageUrl, product.getPrice(), new SourceEntity(source, null));
            // The event value joins the sku and a one-based position, so index 0 for sku 100 is
            // logged as 100_1.
            JDMtaUtils.onClickWithPageId(activity, "MyHistory_Product",
                    "HistoryListActivity", product.getSkuId() + "_" + (index + 1), "MyHistory_Main");
        }
    }
}

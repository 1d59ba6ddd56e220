/*
 * Receives the outcome of an add-to-cart request made from the history list and reports it through
 * toast runnables shared on the activity. Each outcome sets a message on the activity's
 * successToast or errorToast field and hands that object to runOnUiThread, so the callback itself
 * need not run on the UI thread.
 */
package com.jd.lib.browserhistory;

import android.view.View;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.entity.cart.CartResponse;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class AddToCartListener implements ShoppingBaseController.ShoppingListener {
    final HistoryListActivity activity;
    final View view;
    final HistoryProduct product;
    final CartSkuSummary summary;

    AddToCartListener(HistoryListActivity activity, View view, HistoryProduct product, CartSkuSummary summary) {
        this.activity = activity;
        this.view = view;
        this.product = product;
        this.summary = summary;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onError(String error) {
        this.activity.errorToast.setMessage(error);
        this.activity.runOnUiThread(this.activity.errorToast);
    }

    @Override
    public void onEnd(CartResponse response) {
        String message = response.getResultMsg();
        // A result code of 0 counts as success; any other code shows the response's own message
        // through the error toast instead.
        if (response.getResultCode() == 0) {
            // Message and target are set before posting because the toast object lives on the
            // activity and is reused across calls.
            this.activity.successToast.setMessage(message);
            this.activity.successToast.setTarget(this.view, this.product);
            this.activity.runOnUiThread(this.activity.successToast);
            // Analytics run only on success: a click event keyed by the product's sku, then an
            // order-page event keyed by the cart summary's sku.
            JDMtaUtils.onClickWithPageId(this.activity.getThisActivity(), "MyHistory_AddtoShopcart",
                    HistoryListActivity.class.getSimpleName(), this.product.getSkuId() + "", "MyHistory_Main");
            JDMtaUtils.onSaveProductOrderPage(this.summary.getSkuId());
            return;
        }
        this.activity.errorToast.setMessage(message);
        this.activity.runOnUiThread(this.activity.errorToast);
    }
}

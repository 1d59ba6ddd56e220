package com.jd.lib.browserhistory;

import android.view.View;
import android.widget.Toast;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;

/**
 * Shows the last message it was given; the add-to-cart one then shows the float cart icon.
 */
final class HistoryToast implements Runnable {
    final HistoryListActivity activity;
    final boolean addedToCart;
    private String message;

    HistoryToast(HistoryListActivity activity, boolean addedToCart) {
        this.activity = activity;
        this.addedToCart = addedToCart;
    }

    void setMessage(String message) {
        this.message = message;
    }

    /**
     * The row's cart view (its tag holds the product image) and the product added. The fly-to-cart
     * animation that starts there is the host's and is not drawn.
     */
    void setTarget(View view, HistoryProduct product) {
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (addedToCart) {
            activity.showCartFloat();
        }
    }
}

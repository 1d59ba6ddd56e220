/*
 * Holds the last message and target it was given and uses both only when run, so setMessage and
 * setTarget must come first. The instance made with addedToCart also asks the activity to show its
 * float cart icon. If that icon is then visible, it measures both window positions and slides the
 * icon in from the image.
 */
package com.jd.lib.browserhistory;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;

/**
 * Shows the last message it was given; the add-to-cart one then shows the float cart icon, which
 * flies to its place from the added product's image.
 */
final class HistoryToast implements Runnable {
    final HistoryListActivity activity;
    final boolean addedToCart;
    private String message;
    private View productImage;

    HistoryToast(HistoryListActivity activity, boolean addedToCart) {
        this.activity = activity;
        this.addedToCart = addedToCart;
    }

    void setMessage(String message) {
        this.message = message;
    }

    /** The row's cart view (its tag holds the product image) and the product added. */
    void setTarget(View view, HistoryProduct product) {
        productImage = (View) view.getTag(R.id.history_product_img);
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (addedToCart) {
            activity.showCartFloat();
            View cart = activity.cartFloat;
            // No flight happens when no image was set or when showCartFloat left the icon hidden.
            if (productImage != null && cart.getVisibility() == View.VISIBLE) {
                // Posted, so that both places are read after the icon has been laid out.
                cart.post(() -> {
                    int[] from = new int[2];
                    int[] to = new int[2];
                    productImage.getLocationInWindow(from);
                    cart.getLocationInWindow(to);
                    // The icon starts at the image's offset from itself and ends at 0, its own
                    // place. An image at (40, 300) and an icon at (600, 1000) start it at (-560,
                    // -700).
                    TranslateAnimation fly = new TranslateAnimation(from[0] - to[0], 0, from[1] - to[1], 0);
                    fly.setDuration(500);
                    cart.startAnimation(fly);
                });
            }
        }
    }
}

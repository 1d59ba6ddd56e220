/*
 * Tests what a product row's controls do. A tap opens the product detail page, and the cart icon
 * adds a product and flies an image to the cart float icon. The similar icon opens the
 * find-similar page, and the count text shows whether the server sends the count encrypted or
 * plain. Tracking is checked through log lines under JDMtaUtils.TAG.
 */
package com.jd.lib.browserhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.weltetia.common.deeplinkhelper.DeeplinkFindSimilarHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RowActionsTest extends ScreenTestBase {
    private boolean logged(String text) {
        // Reads the lines Robolectric's ShadowLog captured in this test under the tracking tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JDMtaUtils.TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tappingARowOpensItsDetailPage() throws Exception {
        // Skus 7 and 8, both viewed now, so row (0, 1) is sku 8, whose price from record() is
        // ¥8.5.
        openList(SWITCHES_OFF, records(7, 2));
        row(0, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeeplinkProductDetailHelper.ACTION, intent.getAction());
        assertEquals(8, intent.getLongExtra("skuId", 0));
        assertEquals("¥8.5", intent.getStringExtra("price"));
        assertTrue(logged("MyHistory_Product") && logged("8_2"));
    }

    @Test
    public void theCartIconAddsAvailableProductsAndShowsTheServersAnswer() throws Exception {
        long now = System.currentTimeMillis();
        // Sku 1 is available and sku 2 is not; sku 2 is row (0, 1).
        openList(CART_FLOAT_ON, record(1, now, "") + "," + record(2, now, "\"available\":false"));

        row(0, 1).findViewById(R.id.product_item_cart).performClick();
        await(() -> "该商品暂时无法购买".equals(ShadowToast.getTextOfLatestToast()));
        // After the add of the unavailable product the float icon stays hidden.
        assertFalse(visible(R.id.history_cart_float));

        // A laid-out row is needed here, since the fly animation starts from the image's place in
        // the window, which a detached row lacks.
        shownRow(0, 0).findViewById(R.id.product_item_cart).performClick();
        await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visible(R.id.history_cart_float));
        assertTrue(model.isCartFloatShowed);
        int[] image = new int[2];
        int[] icon = new int[2];
        shownRow(0, 0).findViewById(R.id.product_item_image).getLocationInWindow(image);
        View cart = activity.findViewById(R.id.history_cart_float);
        cart.getLocationInWindow(icon);
        Animation fly = shadowOf(cart).getAnimations().get(0);
        Transformation start = new Transformation();
        fly.getTransformation(fly.getStartTime(), start);
        float[] offset = new float[9];
        start.getMatrix().getValues(offset);
        // At its start time the fly animation must translate the cart icon by the distance from
        // the icon to the row image, so the icon begins right over the image.
        assertEquals(image[0] - icon[0], offset[Matrix.MTRANS_X], 0);
        assertEquals(image[1] - icon[1], offset[Matrix.MTRANS_Y], 0);
        assertTrue(logged("MyHistory_AddtoShopcart") && logged("order page sku=1"));
    }

    @Test
    public void similarOpensTheFindSimilarPage() throws Exception {
        openList(SIMILAR_ON, records(5, 1));
        row(0, 0).findViewById(R.id.product_item_similar).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeeplinkFindSimilarHelper.ACTION, intent.getAction());
        assertEquals(5, intent.getLongExtra("skuId", 0));
        assertTrue(logged("MyHistory_Similar"));
    }

    private String count() {
        // Null while the count view is hidden, else its text read from the content root.
        return visible(R.id.history_count) ? text(activity.findViewById(android.R.id.content), R.id.history_count) : null;
    }

    @Test
    public void theEncryptedCountShows() throws Exception {
        openList(SWITCHES_OFF, records(1, 3));
        await(() -> count() != null);
        // The count comes encrypted by default, yet the screen shows the plain number of three
        // records.
        assertEquals("共3条", count());
    }

    @Test
    public void thePlainCountShowsAndAFailedRequestShowsNone() throws Exception {
        serve(SWITCHES_OFF, records(1, 2));
        // The same text is expected when the server sends the count unencrypted.
        server.encryptCount = false;
        start();
        await(() -> count() != null);
        assertEquals("共2条", count());

        server.failing.add("extUserInfo");
        // A fresh count request that fails hides the count the first request showed.
        model.getMtaCount(activity);
        await(() -> count() == null);
    }
}

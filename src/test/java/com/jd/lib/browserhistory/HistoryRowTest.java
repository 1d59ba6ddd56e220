/*
 * Checks how one history record becomes a row and how HistoryProduct formats prices. The first
 * test opens the screen with five records and reads each row's texts, colors, text sizes and icon
 * visibility. The second builds products straight from JSON and checks getFormattedPrice and
 * getFormattedStageAmount.
 */
package com.jd.lib.browserhistory;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.browserhistory.core.entity.HistoryProduct;

import org.junit.Test;

import com.alibaba.fastjson.JSON;

public class HistoryRowTest extends ScreenTestBase {
    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static TextView price(View row) {
        return (TextView) row.findViewById(R.id.product_item_jdPrice);
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    /**
     * Converts sp to pixels with the display metrics, since getTextSize reports pixels.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void eachRowIsDrawnFromItsRecord() throws Exception {
        // All five records share one timestamp, so they fall into the single group 0 in this
        // order.
        long now = System.currentTimeMillis();
        openList(SIMILAR_ON, record(1, now, "\"name\":\"Phone(Black)\"")
                + "," + record(2, now, "\"available\":false,\"showCartIcon\":false")
                + "," + record(3, now, "\"onshelf\":false,\"showCartIcon\":false")
                + "," + record(4, now, "\"jprice\":\"\"")
                + "," + record(5, now, "\"useByStage\":{\"amount\":\"¥33.3/6\",\"stages\":\"6期\",\"lowest\":\"低至\",\"stagesBgId\":\"b\"}"));

        View available = row(0, 0);
        // The shown name differs from the record's, with a space before the bracket and one at the
        // end.
        assertEquals("Phone (Black) ", text(available, R.id.product_item_name));
        assertEquals("¥1.50  ", price(available).getText().toString());
        assertEquals(color(R.color.c_F23030), price(available).getCurrentTextColor());
        assertEquals(color(R.color.c_232326), ((TextView) available.findViewById(R.id.product_item_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(available, R.id.product_item_cart));
        assertEquals(View.VISIBLE, visibility(available, R.id.product_item_similar));
        assertEquals(View.GONE, visibility(available, R.id.product_item_no_stock_img));
        // A plain-price row hides the stage layout.
        assertEquals(View.GONE, visibility(available, R.id.product_stage_layout));

        View noStock = row(0, 1);
        assertEquals(View.VISIBLE, visibility(noStock, R.id.product_item_no_stock_img));
        assertEquals(View.GONE, visibility(noStock, R.id.product_item_cart));
        // Out of stock shows the no-stock image, hides the cart and draws the price in c_6F6F6F
        // instead of c_F23030.
        assertEquals(color(R.color.c_6F6F6F), price(noStock).getCurrentTextColor());

        View offShelf = row(0, 2);
        assertEquals(View.VISIBLE, visibility(offShelf, R.id.product_item_no_onshelf));
        // Off shelf and an empty jprice both fall back to the no-price text at 16sp.
        assertEquals("暂无报价 ", price(offShelf).getText().toString());
        assertEquals(sp(16), price(offShelf).getTextSize(), 0.01);
        assertEquals(color(R.color.c_B6B6B6), price(offShelf).getCurrentTextColor());

        View noPrice = row(0, 3);
        assertEquals("暂无报价 ", price(noPrice).getText().toString());
        assertEquals(sp(16), price(noPrice).getTextSize(), 0.01);

        View stage = row(0, 4);
        // The stage amount is printed with two decimals, 33.3 becoming 33.30, in place of the
        // plain price.
        assertEquals("¥33.30/6", price(stage).getText().toString());
        assertEquals(View.VISIBLE, visibility(stage, R.id.product_stage_layout));
        assertEquals("低至", text(stage, R.id.product_multistage_label));
        // A stage row hides similar and cart even with SIMILAR_ON.
        assertEquals(View.GONE, visibility(stage, R.id.product_item_similar));
        assertEquals(View.GONE, visibility(stage, R.id.product_item_cart));
    }

    private static HistoryProduct product(String json) {
        // Wraps the fastjson parse in JDJSONObject, so no server or screen is needed.
        return new HistoryProduct(new JDJSONObject(JSON.parseObject(json)));
    }

    @Test
    public void pricesNeedTheirLabelAndStageAmountsAPositiveValue() {
        // A price is kept only when it starts with priceLabel. ¥12.5 gains a second decimal, $12.5
        // gives the no-price text, and a non-numeric ¥abc passes through unchanged.
        assertEquals("¥12.50", product("{\"jprice\":\"¥12.5\",\"priceLabel\":\"¥\"}").getFormattedPrice());
        assertEquals("暂无报价", product("{\"jprice\":\"$12.5\",\"priceLabel\":\"¥\"}").getFormattedPrice());
        assertEquals("¥abc", product("{\"jprice\":\"¥abc\",\"priceLabel\":\"¥\"}").getFormattedPrice());
        // A zero stage amount gives the no-price text, while an empty one after the label passes
        // through as ¥/6.
        assertEquals("暂无报价", product("{\"useByStage\":{\"amount\":\"¥0/6\"},\"priceLabel\":\"¥\"}").getFormattedStageAmount());
        assertEquals("¥/6", product("{\"useByStage\":{\"amount\":\"¥/6\"},\"priceLabel\":\"¥\"}").getFormattedStageAmount());
    }
}

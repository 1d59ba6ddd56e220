/*
 * Stand-in for the host SDK's cart entry: the sku to add.
 */
package com.weltetia.common.entity.cart;

public class CartSkuSummary {
    private final long skuId;

    public CartSkuSummary(long skuId) {
        this.skuId = skuId;
    }

    public long getSkuId() {
        return skuId;
    }
}

package com.jd.lib.browserhistory.core.state;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.weltetia.cleanmvp.engine.BaseState;

import java.util.List;

public final class HistoryState extends BaseState {
    private boolean hasNextPage;
    /**
     * Null until products are set, and again after clearState.
     */
    private List<HistoryProduct> products = null;

    /**
     * The scene argument is ignored; every scene drops the products but leaves the next-page flag
     * as it was.
     */
    public void clearState(int scene) {
        this.products = null;
    }

    public List<HistoryProduct> getProducts() {
        return this.products;
    }

    public void setProducts(List<HistoryProduct> products) {
        this.products = products;
    }

    public boolean hasNextPage() {
        return this.hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}

/*
 * Carries three display flags for the history screen; the three-argument constructor takes
 * showAllChecked, showCartFloat, showSimilarProductIcon, an order that differs from the field
 * declarations.
 */
package com.jd.lib.browserhistory.core.entity;

public final class HistoryStatus {
    public boolean showAllChecked;
    public boolean showSimilarProductIcon;
    public boolean showCartFloat;

    public HistoryStatus() {
    }

    public HistoryStatus(boolean showAllChecked, boolean showCartFloat, boolean showSimilarProductIcon) {
        this.showAllChecked = showAllChecked;
        this.showCartFloat = showCartFloat;
        this.showSimilarProductIcon = showSimilarProductIcon;
    }
}

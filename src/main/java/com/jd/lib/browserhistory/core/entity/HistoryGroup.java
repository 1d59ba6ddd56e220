/*
 * Holds one titled section of history products; both public fields stay null when the no-argument
 * constructor is used.
 */
package com.jd.lib.browserhistory.core.entity;

import java.util.List;

public final class HistoryGroup {
    public List<HistoryProduct> items;
    public String title;

    public HistoryGroup() {
    }

    public HistoryGroup(String title, List<HistoryProduct> items) {
        this.title = title;
        this.items = items;
    }
}

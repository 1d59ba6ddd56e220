package com.jd.lib.browserhistory.core.entity;

public final class HistoryStatus {
    public boolean enabled;
    public boolean pinned;
    public boolean visible;

    public HistoryStatus() {
    }

    /**
     * Arguments map in order to enabled, visible and pinned.
     */
    public HistoryStatus(boolean regulated, boolean visible, boolean pinned) {
        this.enabled = regulated;
        this.visible = visible;
        this.pinned = pinned;
    }
}

package com.jd.lib.browserhistory.core.event;

import com.jd.lib.browserhistory.core.entity.HistoryStatus;
import com.weltetia.cleanmvp.common.BaseEvent;

public final class HistoryEvent extends BaseEvent {
    public int mtaCount;
    private HistoryStatus config;

    public HistoryEvent() {
        // -1 in every constructor marks that no count has been received.
        this.mtaCount = -1;
    }

    public HistoryEvent(String name) {
        super(name);
        this.mtaCount = -1;
    }

    /**
     * Only this constructor sets config; all others leave it null.
     */
    public HistoryEvent(String name, HistoryStatus config) {
        super(name);
        this.mtaCount = -1;
        this.config = config;
    }

    public HistoryEvent(String name, String message) {
        super(name, message);
        this.mtaCount = -1;
    }

    public HistoryStatus getConfig() {
        return this.config;
    }
}

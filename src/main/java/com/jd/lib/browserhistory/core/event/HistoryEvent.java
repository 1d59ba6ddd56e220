package com.jd.lib.browserhistory.core.event;

import com.jd.lib.browserhistory.core.entity.HistoryStatus;
import com.weltetia.cleanmvp.common.BaseEvent;

public final class HistoryEvent extends BaseEvent {
    public int index;
    private HistoryStatus status;

    public HistoryEvent() {
        // -1 in every constructor marks that no list position has been assigned.
        this.index = -1;
    }

    public HistoryEvent(String name) {
        super(name);
        this.index = -1;
    }

    /**
     * Only this constructor sets status; all others leave it null.
     */
    public HistoryEvent(String name, HistoryStatus status) {
        super(name);
        this.index = -1;
        this.status = status;
    }

    public HistoryEvent(String name, String message) {
        super(name, message);
        this.index = -1;
    }

    public HistoryStatus getStatus() {
        return this.status;
    }
}

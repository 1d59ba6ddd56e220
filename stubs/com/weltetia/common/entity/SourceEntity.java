/*
 * Stand-in for the host SDK's navigation source: where a page was opened from, and a parameter.
 */
package com.weltetia.common.entity;

import java.io.Serializable;

public class SourceEntity implements Serializable {
    public final String source;
    public final String param;

    public SourceEntity(String source, String param) {
        this.source = source;
        this.param = param;
    }
}

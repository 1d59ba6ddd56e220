/*
 * Stand-in for the host SDK's image entry: its small and big picture addresses.
 */
package com.weltetia.common.entity;

import java.io.Serializable;

public class Image implements Serializable {
    public final String small;
    public final String big;

    public Image(String small, String big) {
        this.small = small;
        this.big = big;
    }
}

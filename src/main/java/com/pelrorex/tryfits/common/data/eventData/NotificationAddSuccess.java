/*
 * An immutable event; the tab index is set once in the constructor and read through getType.
 */
package com.pelrorex.tryfits.common.data.eventData;

/**
 * Posted when a push message arrives for a notification center tab; type is the tab index (0..2).
 */
public class NotificationAddSuccess {
    private final int type;

    public NotificationAddSuccess(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

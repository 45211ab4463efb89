/*
 * An event with one public, mutable index set by the constructor.
 */
package com.pelrorex.tryfits.common.data.eventData;

/**
 * Posted when the messages of the notification center tab index have been read.
 */
public class NotificationRefreshData {
    public int index;

    public NotificationRefreshData(int index) {
        this.index = index;
    }
}

/*
 * An event with a single public flag, set by the constructor; subscribers read isChangeDomain
 * directly.
 */
package com.pelrorex.tryfits.common.data.eventData;

/**
 * Posted when the user logs out; isChangeDomain also goes back to the default domain.
 */
public class LogOutData {
    public boolean isChangeDomain;

    public LogOutData(boolean isChangeDomain) {
        this.isChangeDomain = isChangeDomain;
    }
}

/*
 * An event with one public field, the saved path, passed on to subscribers as given.
 */
package com.pelrorex.tryfits.common.data.eventData;

/**
 * Posted when a sticker image has been saved; filePath is the saved file's absolute path.
 */
public class StikerAddSuccess {
    public String filePath;

    public StikerAddSuccess(String filePath) {
        this.filePath = filePath;
    }
}

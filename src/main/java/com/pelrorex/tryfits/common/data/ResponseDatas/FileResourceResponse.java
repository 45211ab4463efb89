/*
 * One downloadable file of a resource set: the url to fetch it, the md5 to check its content, and
 * a long size so values past the int range fit.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * One file of a lesson's or plan's resources.
 */
public class FileResourceResponse {
    private String name;
    private String url;
    private String md5;
    private long size;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }
}

/*
 * A read-only update check result with no setters; hasUpdate and force are separate flags, each
 * false when the answer leaves it out, and toString gives only version, force and url, leaving out
 * hasUpdate and the content text.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

/**
 * The newest app version: whether it is newer than the running one, what it brings, where to
 * download it and whether the update is forced.
 */
public class UpdateInfoResponse {
    private boolean hasUpdate;
    private String version;
    private String content;
    private String url;
    private boolean force;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public String toString() {
        return "UpdateInfoResponse{version=" + version + ", force=" + force + ", url=" + url + "}";
    }
}

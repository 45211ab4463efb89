package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's share SDK (not served by any registry). Sharing to a platform is a service
 * that is not rebuilt: share() records what was shared to which platform, and getShared() lists
 * those shares, oldest first.
 */
public class ShareAction {
    private static final List<ShareAction> shared = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMImage media;
    private String text;

    /**
     * The activity is ignored here, where the SDK keeps it to open the platform's share screen.
     */
    public ShareAction(Activity activity) {
    }

    public static List<ShareAction> getShared() {
        return shared;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        shared.add(this);
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }
}

/*
 * Holds one activity and one content, and each public method starts a share of that content to a
 * fixed platform. The four methods differ only in the SHARE_MEDIA value passed to share.
 */
package com.lormevio.sports.fitness.util;

import android.app.Activity;

import com.lormevio.sports.fitness.share.model.ShareContent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares one content to the platform each method names, through the share SDK.
 */
public class SharePlatformHelper {
    private final Activity activity;
    private final ShareContent content;

    public SharePlatformHelper(Activity activity, ShareContent content) {
        this.activity = activity;
        this.content = content;
    }

    public void shareToQQ() {
        share(SHARE_MEDIA.QQ);
    }

    public void shareToWeibo() {
        share(SHARE_MEDIA.SINA);
    }

    public void shareToWechat() {
        share(SHARE_MEDIA.WEIXIN);
    }

    /**
     * WeChat moments (朋友圈).
     */
    public void shareToFriends() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void share(SHARE_MEDIA platform) {
        // The image goes in every time, while text is added only when set, so image-only content
        // shares just the picture.
        ShareAction action = new ShareAction(activity).setPlatform(platform).withMedia(content.getImage());
        if (content.getText() != null) {
            action.withText(content.getText());
        }
        action.share();
    }
}

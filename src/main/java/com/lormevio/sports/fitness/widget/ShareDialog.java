package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.share.model.ShareContent;
import com.lormevio.sports.fitness.util.SharePlatformHelper;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentInfo;
import com.umeng.socialize.media.UMImage;

/**
 * Lets the user pick a platform (QQ, Weibo, WeChat, moments) and shares the content there.
 */
public class ShareDialog {
    private final Activity activity;
    private final ShareContent content;
    private final String title;

    public ShareDialog(Activity activity, ShareContent content, String title) {
        this.activity = activity;
        this.content = content;
        this.title = title;
    }

    /**
     * Shares the text of a moment, with its picture when it has one.
     */
    public ShareDialog(Activity activity, String momentId, MomentInfo moment, Object extra) {
        this(activity, new ShareContent(), activity.getString(R.string.share_moment_title));
        content.setText(moment.content);
        if (moment.img != null && !moment.img.isEmpty()) {
            content.setImage(new UMImage(activity, moment.img));
        }
    }

    public void share() {
        show();
    }

    public void show() {
        final SharePlatformHelper helper = new SharePlatformHelper(activity, content);
        new AlertDialog.Builder(activity).setTitle(title).setItems(R.array.share_platforms, (dialog, which) -> {
            if (which == 0) {
                helper.shareToQQ();
            } else if (which == 1) {
                helper.shareToWeibo();
            } else if (which == 2) {
                helper.shareToWechat();
            } else {
                helper.shareToFriends();
            }
        }).show();
    }
}

package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share SDK (not served by any registry): the platforms.
 */
public enum SHARE_MEDIA {
    /**
     * Only five platforms; the SDK's enum lists many more.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}

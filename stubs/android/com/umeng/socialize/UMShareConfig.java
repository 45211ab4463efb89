package com.umeng.socialize;

/**
 * Stand-in for Umeng's share SDK (not served by any registry): share settings.
 */
public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    /**
     * UMShareAPI here never reads this flag, where in the SDK it makes getPlatformInfo ask for
     * authorization each time.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}

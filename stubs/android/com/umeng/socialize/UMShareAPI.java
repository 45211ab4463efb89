package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's share and sign-in SDK (not served by any registry). Signing in to a
 * platform is a service that is not rebuilt: a platform without configured keys answers with an
 * error, and a configured one answers with the account a test has set, else as cancelled.
 */
public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;
    private static Map<String, String> signedInAccount;
    // Umeng common's UMConfigure.init finds these by reflection: the mark of a share SDK it works
    // with, the app key it hands over, and init.
    private static boolean isZyb = true;
    private static String APPKEY;
    private UMShareConfig config = new UMShareConfig();

    private static void init(Context context, String appKey) {
        APPKEY = appKey;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests only: the account the platforms answer with.
     */
    public static void setSignedInAccount(Map<String, String> account) {
        signedInAccount = account;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Every listener call here happens synchronously, before getPlatformInfo returns, where
        // the SDK answers later, once the platform's app replies.
        listener.onStart(platform);
        if (!PlatformConfig.isConfigured(platform)) {
            listener.onError(platform, ACTION_GET_INFO, new IllegalStateException(platform + " has no app key"));
        } else if (signedInAccount == null) {
            listener.onCancel(platform, ACTION_GET_INFO);
        } else {
            listener.onComplete(platform, ACTION_GET_INFO, new HashMap<>(signedInAccount));
        }
    }

    /**
     * Empty here, where the SDK uses this call to hand the platform app's result to the waiting
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

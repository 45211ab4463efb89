/*
 * Exposes a Java object to pages in a WebView under the name "tryfitsApp". Page script then calls
 * clickTryfits with a link type and URL, and non-empty URLs are routed through WebRouter.open with
 * the WebView's context.
 */
package com.lormevio.sports.fitness.helper;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelrorex.tryfits.common.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 提供了JS的交互入口
 */
public class JsBridgeHelper {
    private static final String TAG = "JsBridgeHelper";
    private static final String INTERFACE_NAME = "tryfitsApp";
    private static final String FALLBACK_TEXT = "";

    public static void injectBridge(WebView webView) {
        if (webView != null) {
            // A null WebView is ignored. Each call adds a new interface object under the same
            // name.
            webView.addJavascriptInterface(new JsInterface(webView.getContext()), INTERFACE_NAME);
        }
    }

    public static class JsInterface {
        /**
         * Held weakly so the bridge does not keep the context alive; get() returns null once the
         * context has been collected.
         */
        private WeakReference<Context> contextRef;

        public JsInterface(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        /**
         * Only methods with this annotation can be called from page script on Android 4.2 and
         * later.
         */
        @JavascriptInterface
        public void clickTryfits(int linkType, String linkUrl) {
            LogUtils.info(TAG, "clickTryfits = " + linkUrl);
            // A null or empty URL ends the call before routing.
            if (TextUtils.isEmpty(linkUrl)) {
                return;
            }

            if (linkUrl.startsWith("")) {
                if (!TextUtils.equals(FALLBACK_TEXT, "")) {
                    linkUrl = linkUrl.replace(FALLBACK_TEXT, "");
                    WebRouter.open(contextRef.get(), linkUrl);
                } else {
                    WebRouter.open(contextRef.get(), linkUrl);
                }
            }
        }

    }

}

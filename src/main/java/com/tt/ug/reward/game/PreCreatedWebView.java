/*
 * Builds a BaseWebView preset for hosted web pages, with all three constructors applying the same
 * settings after wrapping their arguments through ZeusTransformUtils.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class PreCreatedWebView extends BaseWebView {
    public PreCreatedWebView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(
            context, Context.class, "com.byted.rewardx"));

        configureSettings();
    }

    public PreCreatedWebView(Context context, AttributeSet attributeSet) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"),
            (AttributeSet) ZeusTransformUtils.wrapperContextForParams(
                attributeSet, AttributeSet.class, "com.byted.rewardx"));

        configureSettings();
    }

    public PreCreatedWebView(Context context, AttributeSet attributeSet, int style) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(
            context, Context.class, "com.byted.rewardx"),
            (AttributeSet) ZeusTransformUtils.wrapperContextForParams(
                attributeSet, AttributeSet.class, "com.byted.rewardx"),
            style);

        configureSettings();
    }

    /**
     * Enables JavaScript, DOM storage and file access, turns off zoom and multiple windows, and
     * fixes text zoom at 100 percent.
     */
    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(false);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        // Appends to the existing user agent rather than replacing it. This runs once per
        // instance, so the suffix is added only once.
        settings.setUserAgentString(settings.getUserAgentString() + " pangrowth");

        // Mixed-content mode and third-party cookie control were added in API 21, so older devices
        // skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }
}

/*
 * Helpers for the WebView lifecycle in the pool: warming up the engine, tearing a view down,
 * tagging views as pre-created and repointing a view's MutableContextWrapper at another context.
 * WebViewPoolImpl uses restoreContext to hand a pooled view to a caller's context and, before
 * destroying it, back to the application context.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class WebViewUtils {

    /**
     * Creates and immediately destroys a WebView so the WebView engine gets initialized.
     */
    public static void warmUp(Context context) {
         new WebView(context).destroy();
    }

    public static void destroyWebView(WebView webView, Context appContext) {
        if (webView == null) {
            return;
        }
        // Loading stops first, then the context is pointed back so the view no longer refers to
        // the caller's context, and then the page is blanked before destroy.
        webView.stopLoading();

        //Point the WebView's context back to the given context before destroying it.
        restoreContext(webView, appContext);

        webView.loadUrl("about:blank");
        webView.destroy();
    }

    public static void setPrecreated(WebView webView, boolean isPrecreate) {
        if (webView == null) return;
        // The flag is stored as a boxed Boolean in the view's keyed tag.
        webView.setTag(ZeusTransformUtils.mapRes(R.id.webx_precreate_is_precreate, "id", "webx_precreate_is_precreate"), isPrecreate);
    }

    public static boolean isPrecreated(WebView webView) {
        if (webView == null) return false;
        // A missing tag or a non-Boolean value counts as not pre-created.
        Object tag = webView.getTag(ZeusTransformUtils.mapRes(R.id.webx_precreate_is_precreate, "id", "webx_precreate_is_precreate"));
        if (tag instanceof Boolean) {
            return (boolean) tag;
        }
        return false;
    }

    /**
     * Does nothing if either argument is null or if the view's context is not a
     * MutableContextWrapper, as with a view built directly on an Activity.
     */
    public static void restoreContext(WebView webView, Context realContext) {
        if (webView == null || realContext == null) {
            return;
        }
        Context webViewContext = (Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(webView.getContext(), "com.byted.rewardx"),
                Context.class, "com.byted.rewardx");
        if (ZeusTransformUtils.instanceOf(webViewContext, MutableContextWrapper.class)) {
            ((MutableContextWrapper) webViewContext).setBaseContext(realContext);
        }
    }
}

/*
 * Returns the current URL of a web view, preferring the WebView's url and falling back to the
 * IWebView's when that is null. On the main thread it reads the URL directly. On any other thread
 * it posts a UrlResultRunnable at the front of the main queue, waits on a shared lock for up to 3
 * seconds, and then returns whatever the runnable stored.
 */
package com.tt.ug.reward.game

import android.webkit.WebView
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.context.IWebView
import kotlin.jvm.internal.Ref

internal object CurrentUrlResolver {
    fun resolveCurrentUrl(webView: WebView?, webViewInter: IWebView?) : String? {
        val transWebViewInter = ZeusTransformUtils.wrapperContextForParams(webViewInter,IWebView::class.java,"com.byted.rewardx") as IWebView?
        return if (BridgeUtils.isMainThread()) {
            webView?.url ?: transWebViewInter?.url
        } else {
            val lock = java.lang.Object()
            val refUrl: Ref.ObjectRef<String?> = Ref.ObjectRef()
            refUrl.element = null
            // The URL is read on the main thread; wait at most 3 seconds for the result
            BridgeUtils.mainHandler.postAtFrontOfQueue(
                UrlResultRunnable(
                    refUrl,
                    webView,
                    transWebViewInter,
                    lock
                )
            )
            synchronized(lock) {
                (lock as java.lang.Object).wait(3000L)
            }
            // refUrl.element is still null if the runnable has not run when the wait ends, so
            // callers can get null after the timeout.
            ZeusTransformUtils.preCheckCast(refUrl.element,String::class.java,"com.byted.rewardx") as String?
        }
    }
}

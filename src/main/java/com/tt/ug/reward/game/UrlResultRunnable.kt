/*
 * Runs from the main queue. It reads the WebView's URL, or the IWebView's URL if that is null, and
 * stores it in the shared reference. It then wakes the thread waiting on the lock.
 */
package com.tt.ug.reward.game

import android.webkit.WebView
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.context.IWebView
import kotlin.jvm.internal.Ref

internal class UrlResultRunnable(
    private val ref: Ref.ObjectRef<String?>,
    private val view: WebView?,
    iWebView: IWebView?,
    private val lock: Any
) : Runnable {
    private val view2 = ZeusTransformUtils.wrapperContextForParams(iWebView,IWebView::class.java,"com.byted.rewardx") as IWebView?

    override fun run() {
        ref.element = view?.url ?: view2?.url
        // notify must be called while holding the same lock the waiting thread passed to wait.
        synchronized(lock) { (lock as java.lang.Object).notify() }
    }
}

/*
 * Wraps an optional WebViewClient and forwards each callback to it, falling back to the base
 * WebViewClient behaviour when no delegate is set. Two callbacks do extra work. onPageStarted
 * first lets the registered plugins see the event. Both shouldOverrideUrlLoading overloads report
 * the URL through WebUrlReporter before deciding. Callbacks added in newer API levels check
 * Build.VERSION.SDK_INT and use the base implementation below that level, and every overload
 * taking a WebResourceRequest passes it through ZeusTransformUtils.wrapperContextForParams first.
 */
package com.tt.ug.reward.game

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.context.webview.WebViewWrapper

internal class WebViewClientDelegate(private val delegate: WebViewClient?) :
    WebViewClient() {
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // For Unit-returning callbacks, delegate?.x() ?: super.x() calls super only when delegate
        // is null, because a call on a non-null delegate yields Unit, never null; the same pattern
        // recurs below.
        delegate?.doUpdateVisitedHistory(view, url, isReload) ?: super.doUpdateVisitedHistory(
            view,
            url,
            isReload
        )
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        delegate?.onFormResubmission(view, dontResend, resend) ?: super.onFormResubmission(
            view,
            dontResend,
            resend
        )
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        delegate?.onLoadResource(view, url) ?: super.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // Below API 23 super is used even when a delegate exists, so the delegate never sees this
        // callback on those devices.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onPageCommitVisible(view, url)
        } else {
            super.onPageCommitVisible(view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        delegate?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Plugins are notified before the delegate and regardless of whether a delegate is set.
        WebViewPluginDispatcher.dispatchPageStarted(view, url, favicon)
        delegate?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        // Below API 21 the base implementation handles client certificate requests even with a
        // delegate set.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate.onReceivedClientCertRequest(view, request)
        } else {
            super.onReceivedClientCertRequest(view, request)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // This older error overload forwards without a version check; the WebResourceRequest
        // overload further down has its own API 23 check.
        delegate?.onReceivedError(
            view,
            errorCode,
            description,
            failingUrl
        ) ?: super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        delegate?.onReceivedHttpAuthRequest(view, handler, host, realm)
            ?: super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        val transRequest = ZeusTransformUtils.wrapperContextForParams(request,WebResourceRequest::class.java,"com.byted.rewardx") as WebResourceRequest?
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedHttpError(view, transRequest, errorResponse)
        } else {
            super.onReceivedHttpError(view, transRequest, errorResponse)
        }
    }

    override fun onReceivedLoginRequest(
        view: WebView?, realm: String?,
        account: String?, args: String?
    ) {
        delegate?.onReceivedLoginRequest(view, realm, account, args)
            ?: super.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // With no delegate the base WebViewClient decides how the SSL error handler is answered.
        delegate?.onReceivedSslError(view, handler, error)
            ?: super.onReceivedSslError(view, handler, error)
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // The Boolean result is the delegate's answer from API 26 on and the base class's answer
        // otherwise.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return delegate.onRenderProcessGone(view, detail)
        } else {
            return super.onRenderProcessGone(view, detail)
        }
    }

    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?
    ) {
        // Unlike the other request-based callbacks, this one has no SDK check before reaching the
        // delegate.
        val transRequest = ZeusTransformUtils.wrapperContextForParams(request,WebResourceRequest::class.java,"com.byted.rewardx") as WebResourceRequest?
        delegate?.onSafeBrowsingHit(view, transRequest, threatType, callback)
            ?: super.onSafeBrowsingHit(view, transRequest, threatType, callback)  }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        delegate?.onScaleChanged(view, oldScale, newScale)
            ?: super.onScaleChanged(view, oldScale, newScale)
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        delegate?.onTooManyRedirects(view, cancelMsg, continueMsg)
            ?: super.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        delegate?.onUnhandledKeyEvent(view, event) ?: super.onUnhandledKeyEvent(view, event)
    }

    /**
     * Here ?: also falls back to super when the delegate returns null, meaning it does not
     * intercept; the base class returns null too, so the result is unchanged.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? =
        delegate?.shouldInterceptRequest(view, url)
            ?: super.shouldInterceptRequest(view, url)

    /**
     * The delegate returns a non-null Boolean, so super is consulted only when there is no
     * delegate.
     */
    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean =
        delegate?.shouldOverrideKeyEvent(view, event) ?: super.shouldOverrideKeyEvent(view, event)

    /**
     * The URL is reported and the plugins are asked before the delegate, and the delegate is
     * always asked even if a plugin claimed the URL. The result is true if either said true; for
     * example, a plugin answer of true with a delegate answer of false gives true.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Reporting comes first, so every URL reaching this overload is reported, including ones a
        // plugin or the delegate later overrides.
        WebUrlReporter.getReporter().reportUrl(WebViewWrapper.a(view), url)
        val pluginIntercepted = WebViewPluginDispatcher.dispatchShouldOverrideUrlLoading(view, url)
        val delegateResult =
            delegate?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(
                view,
                url
            )
        return pluginIntercepted || delegateResult
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        val transRequest = ZeusTransformUtils.wrapperContextForParams(request,WebResourceRequest::class.java,"com.byted.rewardx") as WebResourceRequest?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && delegate != null) {
            delegate.onReceivedError(view, transRequest, error)
        } else {
            super.onReceivedError(view, transRequest, error)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val transRequest = ZeusTransformUtils.wrapperContextForParams(request,WebResourceRequest::class.java,"com.byted.rewardx") as WebResourceRequest?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && delegate != null) {
            delegate.shouldInterceptRequest(view, transRequest)
        } else {
            super.shouldInterceptRequest(view, transRequest)
        }
    }

    /**
     * If request is null, the reported string is "null", because toString on a null Uri? yields
     * that text; nothing is reported when view is null.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val transRequest = ZeusTransformUtils.wrapperContextForParams(request,WebResourceRequest::class.java,"com.byted.rewardx") as WebResourceRequest?
        if (view != null) {
            WebUrlReporter.getReporter().reportUrl(
                WebViewWrapper.a(view),
                transRequest?.url.toString(),
            )
        }
        // Unlike the String overload, plugins are not consulted here, and the result is the
        // delegate's or the base class's answer alone.
        return if (delegate != null) {
            delegate.shouldOverrideUrlLoading(view, transRequest)
        } else {
            super.shouldOverrideUrlLoading(view, transRequest)
        }
    }
}

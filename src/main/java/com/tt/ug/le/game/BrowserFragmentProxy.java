package com.tt.ug.le.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.BaseTaskFragment;
import com.tt.ug.reward.game.HostProvider;
import com.tt.ug.reward.game.RenderPage;
import com.tt.ug.reward.game.ErrorView;
import com.tt.ug.reward.game.ErrorViewHelper;
import com.tt.ug.reward.game.LuckyCatWebViewPool;
import com.tt.ug.reward.game.ProgressWebChromeClient;
import com.tt.ug.reward.game.WebViewClientDelegate;
import com.tt.ug.reward.game.FalconManager;
import com.tt.ug.reward.game.SchemaRouter;

/**
 * The browser page: a WebView that loads the "bundle_url" argument. Web addresses load in the
 * page; other schemas go to SchemaRouter. Arguments: "webview_bg_color" (a colour string),
 * "webview_text_zoom" (a percentage), "bundle_user_webview_title" (the activity title follows the
 * page title). The page's WebView is a pre-created one from the pool when there is one; a failed
 * load shows the error view, whose retry loads the page again.
 */
public class BrowserFragmentProxy extends FragmentProxy implements IViewListener {

    private static final String TAG = "BrowserFragmentProxy";

    protected WebView webView;
    /** The page's native render, over the WebView. */
    protected RenderPage renderPage;
    private ErrorView errorView;
    private ErrorViewHelper errorViewHelper;
    private ProgressBar progressBar;
    /** The page's JS bridge. */
    protected LuckycatJsBridgeHelper jsBridgeHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = obtainWebView(inflater.getContext());
        setUpWebView(webView);
        renderPage = new RenderPage(getFragment(), webView);
        HostProvider provider = new HostProvider();
        provider.put(RenderPage.class, renderPage);
        if (this instanceof BaseTaskFragment) {
            provider.put(BaseTaskFragment.class, (BaseTaskFragment) this);
        }
        jsBridgeHelper = new LuckycatJsBridgeHelper(inflater.getContext(), webView, this, provider);
        jsBridgeHelper.onWebViewCreated();
        root.addView(renderPage.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addStateViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (errorView != null) {
            errorView.onResume();
        }
        if (jsBridgeHelper != null) {
            jsBridgeHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        if (jsBridgeHelper != null) {
            jsBridgeHelper.onPause();
        }
        if (webView != null) {
            webView.onPause();
        }
        if (errorView != null) {
            errorView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
    }

    /** Loads the "bundle_url" argument; nothing happens without one. */
    public void loadPage() {
        String url = getArguments().getString("bundle_url");
        if (webView == null || TextUtils.isEmpty(url)) {
            Logger.e(TAG, "loadPage: no url");
            return;
        }
        errorViewHelper.onLoadStart(webView, url, TAG);
        webView.loadUrl(url);
    }

    /** The back button of the browser activity: the page goes back, else the activity's back. */
    public void onBackPress() {
        if (isBackHandled()) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** Goes back in the page's history when it has one, and then returns true. */
    public boolean isBackHandled() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The right text of the title bar was clicked: the page gets a "luckycatRightTextClick" event. */
    public void clickRightText() {
        if (webView != null) {
            webView.evaluateJavascript("window.dispatchEvent(new Event('luckycatRightTextClick'))", null);
        }
    }

    /** Destroys the WebView; the page shows nothing more. */
    public void release() {
        if (webView == null) {
            return;
        }
        renderPage.release();
        errorViewHelper.onDestroy();
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }

    /** A response for the request in place of the network, or null. Runs off the main thread. */
    protected WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    protected void onPageStarted(WebView view, String url) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        Bundle arguments = getArguments();
        String textZoom = arguments.getString("webview_text_zoom");
        if (!TextUtils.isEmpty(textZoom)) {
            try {
                settings.setTextZoom(Integer.parseInt(textZoom));
            } catch (NumberFormatException e) {
                Logger.e(TAG, "bad webview_text_zoom " + textZoom);
            }
        }
        String bgColor = arguments.getString("webview_bg_color");
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                view.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "bad webview_bg_color " + bgColor);
            }
        }
        final boolean followTitle = arguments.getBoolean("bundle_user_webview_title", false);
        view.setWebChromeClient(new ProgressWebChromeClient(view, this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Activity activity = getActivity();
                if (followTitle && activity != null && !TextUtils.isEmpty(title)) {
                    activity.setTitle(title);
                }
            }
        });
        view.setWebViewClient(new WebViewClientDelegate(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                if ("http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)) {
                    return false;
                }
                // Any other schema is the router's, opened or not; the page stays where it is.
                SchemaRouter.getInstance().openSchema(view.getContext(), request.getUrl().toString());
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = interceptRequest(request);
                if (response == null) {
                    response = FalconManager.getInstance().interceptRequest(view, request.getUrl().toString());
                }
                return response != null ? response : super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onWebViewPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onWebViewPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showErrorView(view, error.getErrorCode());
                }
            }
        }));
    }

    /** The pool's pre-created WebView when the pool gives one, else a new one. */
    private WebView obtainWebView(Context context) {
        WebView pooled = LuckyCatWebViewPool.INSTANCE.getWebView(context);
        return pooled != null ? pooled : new WebView(context);
    }

    /** The load progress bar at the top and the error view over the WebView. */
    private void addStateViews(FrameLayout root) {
        progressBar = new ProgressBar(root.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(3 * root.getResources().getDisplayMetrics().density)));
        errorView = new ErrorView(root.getContext());
        root.addView(errorView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorViewHelper = new ErrorViewHelper(errorView, this);
    }

    /** Loads the page's URL again (a retry from the error view). */
    @Override
    public void loadUrl(PageRequest pageRequest) {
        Logger.d(TAG, "loadUrl " + pageRequest);
        loadPage();
    }

    @Override
    public WebView getWebview() {
        return webView;
    }

    @Override
    public void onWebViewPageStarted(WebView webView, String url) {
        errorViewHelper.onPageStarted(webView, url);
        onPageStarted(webView, url);
    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {
        errorViewHelper.onPageFinished(view, url);
        onPageFinished(view, url);
    }

    @Override
    public void onWebviewHtmlFinished(WebView view) {
        errorViewHelper.onHtmlReady(view);
    }

    @Override
    public void showErrorView(WebView view, int errorCode) {
        Logger.e(TAG, "load failed " + errorCode);
        errorViewHelper.showErrorView(view, errorCode);
    }

    @Override
    public void dismissLoading(String trigger) {
        errorViewHelper.dismissLoading(trigger);
    }

    /** The bar shows while the page loads and hides at 100. */
    @Override
    public void updateProgress(WebView webview, int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onBackPressIntercept() {
        return isBackHandled();
    }

    /** Closes the page's activity; a browser page intercepts no close (false). */
    @Override
    public boolean interceptClose() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        activity.finish();
        return false;
    }

    /** Hides or shows the page content after delayMs. */
    @Override
    public void updatePageState(final boolean needHide, long delayMs) {
        final WebView view = webView;
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(needHide ? View.INVISIBLE : View.VISIBLE);
            }
        }, delayMs);
    }

    @Override
    public void recoveryWebView() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }
}

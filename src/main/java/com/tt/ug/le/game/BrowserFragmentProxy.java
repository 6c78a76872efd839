package com.tt.ug.le.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.FalconManager;
import com.tt.ug.reward.game.SchemaRouter;

/**
 * The browser page: a WebView that loads the "bundle_url" argument. Web addresses load in the
 * page; other schemas go to SchemaRouter. Arguments: "webview_bg_color" (a colour string),
 * "webview_text_zoom" (a percentage), "bundle_user_webview_title" (the activity title follows the
 * page title).
 */
public class BrowserFragmentProxy extends FragmentProxy {

    private static final String TAG = "BrowserFragmentProxy";

    protected WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        setUpWebView(webView);
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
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
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Activity activity = getActivity();
                if (followTitle && activity != null && !TextUtils.isEmpty(title)) {
                    activity.setTitle(title);
                }
            }
        });
        view.setWebViewClient(new WebViewClient() {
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
                BrowserFragmentProxy.this.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BrowserFragmentProxy.this.onPageFinished(view, url);
            }
        });
    }
}

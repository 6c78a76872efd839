package com.bytedance.ug.sdk.luckycat.api.callback;

import android.webkit.WebView;

import com.tt.ug.le.game.PageRequest;

/**
 * Callbacks between a browser page and the view that hosts it. They cover loading a request, page
 * start and finish, the error view, the loading state and progress, back and close handling, and
 * hiding or restoring the page content.
 */
public interface IViewListener {
    /**
     * webview加载Url的方法
     * @param pageRequest
     */
    void loadUrl(PageRequest pageRequest);

    /**
     * 获取当前的WebView
     * @return
     */
    WebView getWebview();

    /**
     * 页面开始加载 回调到外部
     * @param webView
     * @param url
     */
    void onWebViewPageStarted(WebView webView, String url);

    /**
     * 页面加载结束 回调到外部
     * @param view
     * @param url
     */
    void onWebViewPageFinished(WebView view, String url);

    /**
     * Html5页面finished 的回调
     *
     * @param view WebView
     */
    void onWebviewHtmlFinished(WebView view);

    /**
     * 显示加载错误页面
     * @param view
     * @param errorCode
     */
    void showErrorView(WebView view, int errorCode);

    /**
     * 关闭加载中状态
     */
    void dismissLoading(String trigger);

    /**
     * 更新进度
     * @param webview
     * @param progress
     */
    void updateProgress(WebView webview, int progress);

    /**
     * 页面拦截外部的公共返回点击处理
     * @return
     */
    boolean onBackPressIntercept();

    /**
     * 页面关闭回调
     * @return
     */
    boolean interceptClose();

    /**
     * 是否展示页面内容
     * @param needHide
     * @param delayMs
     */
    void updatePageState(boolean needHide, long delayMs);

    /**
     * 恢复WebView
     */
    void recoveryWebView();
}

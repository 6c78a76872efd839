/*
 * Ties an ErrorPageView to a WebView's load lifecycle, deciding when the loading indicator and the
 * retry panel appear and reporting each change to an optional ErrorStateListener. onLoadStart
 * resets state and, when LuckyCatConfigManager reports load timeouts enabled, starts a Timer. The
 * Timer's task hops onto the WebView's thread and, if progress is still under 100, shows the error
 * with code 90071. showErrorView cancels the timer, shows the retry panel and blanks the page.
 * Once the timeout has set errorShown, setResumed and onHtmlReady leave the error on screen until
 * the next onLoadStart.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.le.game.PageRequest;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Utility class for managing error displays and loading indicators for webview.
 *
 */
public class ErrorViewHelper {
    public static final String REASON_UNKNOWN = "unknown_reason";

    private static final String TAG = "ErrorViewHelper";
    /**
     * The what-code of the delayed message posted in onLoadStart and checked by the main-thread
     * handler.
     */
    private static final int MSG_TIMEOUT = 90010;
    private static final int MSG_SHOW_ERROR = 90011;
    /**
     * 24*60*60*1000 = 86,400,000 ms, which fits in an int. It is the repeat period of the timeout
     * task, which runs until cancelTimer stops it.
     */
    private static final long ONE_DAY_MILLIS = 24*60*60*1000;

    private ErrorPageView view;
    private ErrorStateListener stateListener;
    private IViewListener viewListener;

    private boolean resumed;
    private String tag;

    private boolean timeoutEnabled;

    private volatile boolean errorShown;
    private volatile Timer timer;
    private WebView webView;
    private String url;
    private boolean timedOut = false;
    private int errorCode = 0;
    private Handler handler;

    public void reset() {

    }

    public void setErrorListener(ErrorStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * While an error is shown, this returns early without even updating resumed, so isResumed
     * keeps its previous value.
     */
    public void setResumed(boolean resumed) {
        if (errorShown) {
            return;
        }
        this.resumed = resumed;
        if (resumed) {
            hideErrorView();
            // if the page is loaded, immediately hide the loading
            dismissLoading("page_ready");
        }
    }

    /**
     * Clearing errorShown lets setResumed and onHtmlReady act again for the new load. startTimer
     * cancels any earlier timer first.
     */
    public void onLoadStart(WebView webView, String url, String tag) {
        this.url = url;
        this.webView = webView;
        errorShown = false;
        if (LuckyCatConfigManager.getInstance().isLoadTimeoutEnabled()) {
            startTimer(webView);
        }

        hideErrorView();
        if (timeoutEnabled) {
            timedOut = false;
            handler.removeMessages(MSG_TIMEOUT);
            // Removing first leaves at most one pending timeout. For example, a 10 s setting posts
            // the message after 10,000 ms.
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, LuckyCatConfigManager.getInstance().getLoadTimeoutSeconds() * 1000L);
        }
        this.tag = tag;
        // Only loads of the task-page URL show the loading indicator here. url must be non-null
        // because contains is called on it.
        if (url.contains("luckycat/open_fission_falcon/page/task?")) {
            showLoading();
        }
    }

    private void showLoading() {
        // The visibility guard makes onLoadingShown fire only when the indicator was not already
        // showing.
        if (view != null && !view.isLoadingVisible()) {
            view.showLoading();
            if (stateListener != null) {
                stateListener.onLoadingShown();
            }
        }
    }

    /**
     * Unlike showLoading, the listener is told on every call whenever a view exists, even if
     * nothing was visible. The reason string identifies which path dismissed it.
     */
    public void dismissLoading(String reason) {
        Logger.d(TAG, "dismissLoadingView " + reason);
        if (view != null) {
            view.dismissLoading();
            if (stateListener != null) {
                stateListener.onLoadingDismissed(reason);
            }
        }
    }

    /**
     * This flag lets onPageFinished act only for loads that reported a start.
     */
    public void onPageStarted(WebView webView, String url) {
        this.pageLoadStarted = true;
    }

    public void onHtmlReady(WebView webView) {
        if (errorShown) {
            return;
        }
        hideErrorView();
        dismissLoading("html_ready");
    }

    public void onPageFinished(WebView webView, String url) {
        if (!pageLoadStarted) {
            return;
        }

        if (LuckyCatConfigManager.getInstance().isLoadTimeoutEnabled()) {
            cancelTimer();
        }
        dismissLoading("onPageFinished");
        // Resetting the flag makes a repeated finish callback for the same load do nothing.
        pageLoadStarted = false;
    }

    private void startTimer(final WebView view) {
        Logger.d(TAG, "startTimer");
        if (view == null) {
            return;
        }

        cancelTimer();
        Logger.d(TAG, "startTimer timer");
        timer = new Timer();
        // A weak reference keeps the pending task from holding the WebView alive. The WebView is
        // read again inside the posted runnable, since it may be cleared in between.
        final WeakReference<WebView> weakView = new WeakReference<WebView>(view);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Logger.d(TAG,"startTimer task");
                WebView conView =(WebView)ZeusTransformUtils.preCheckCast(
                    weakView.get(), WebView.class, "com.byted.rewardx");
                if (conView == null) {
                    return;
                }
                Logger.d(TAG, "startTimer task run");
                // The TimerTask runs on the Timer's own thread, so the WebView work is posted to
                // the WebView's UI thread.
                conView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebView conView=(WebView)ZeusTransformUtils.preCheckCast(
                            weakView.get(), WebView.class, "com.byted.rewardx");
                        if (conView == null) {
                            return;
                        }
                        Logger.d(TAG,"startTimer progress");
                        // At 100 percent progress only the loading indicator is dismissed; below
                        // that the page also gets the error view.
                        if (conView.getProgress() < 100) {
                            Logger.d(TAG, "startTimer showErrorView");
                            errorShown = true;
                            showErrorView(conView, 90071);
                        }
                        dismissLoading("time_out");
                    }
                });
            }
        };
        // The first run comes after the configured seconds times 1000 ms, then once per
        // ONE_DAY_MILLIS.
        timer.schedule(task, LuckyCatConfigManager.getInstance().getLoadTimeoutSeconds() * 1000, ONE_DAY_MILLIS);
        Logger.d(TAG, "startTimer start task");
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is nulled and startTimer
     * creates a fresh one.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void showErrorView(WebView view, int err) {
        if (LuckyCatConfigManager.getInstance().isLoadTimeoutEnabled()) {
            cancelTimer();
        }
        if (this.view != null) {
            dismissLoading("show_error_view");

            // Kept so the retry click can report which error the user retried; it stays 0 until
            // the first error.
            errorCode = err;
            showRetryView(err);
            // Stopping and loading about:blank clears the failed page behind the retry panel. A
            // throwable is only logged, so the retry panel still stays up.
            try {
                view.stopLoading();
                view.loadUrl("about:blank");
            } catch (Throwable t) {
                Logger.d(TAG, t.getMessage(), t);
            }
        }
    }

    public void showRetryView(int err) {
        // The guard reports onErrorViewShown once per display, not on every call.
        if (view != null && !view.isRetryVisible()) {
            view.showRetryView();
            if (stateListener != null) {
                stateListener.onErrorViewShown(err);
            }
        }
    }

    private void hideErrorView() {
        if (view != null) {
            if (view.isRetryVisible()) {
                view.hideRetryView();
            }
        }
    }

    private volatile boolean pageLoadStarted = false;
    /**
     * view must be non-null, because setOnRetryClickListener is called on it below.
     */
    public ErrorViewHelper(ErrorPageView view, IViewListener listener) {
        view = (ErrorPageView)ZeusTransformUtils.wrapperContextForParams(
            view, ErrorPageView.class, "com.byted.rewardx");
        listener = (IViewListener)ZeusTransformUtils.wrapperContextForParams(
            listener, IViewListener.class, "com.byted.rewardx");
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                int msgId = msg.what;
                if (msgId == MSG_TIMEOUT) {
                    // The timeout counts only while no retry panel is up, because an error already
                    // on screen has handled the load.
                    if (ErrorViewHelper.this.view == null || ErrorViewHelper.this.view.isRetryVisible()) {
                        return;
                    }
                    timedOut = true;
                }
            }
        };

        viewListener = listener;
        this.view = view;
        this.view.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload runs 200 ms later on the main thread, after onRetryClick has already
                // been reported below.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewListener != null) {
                            viewListener.loadUrl(PageRequest.MANUAL_RETRY);
                        }
                    }
                }, 200);

                if (stateListener != null) {
                    stateListener.onRetryClick(errorCode);
                }
            }
        });
        this.view.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.interceptClose();
                }
            }
        });
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onDestroy() {
        cancelTimer();
        if (handler != null) {
            // Passing null removes every pending message and callback on this handler, including
            // MSG_TIMEOUT.
            handler.removeCallbacksAndMessages(null);
        }
        dismissLoading("onDestroy");
    }
}

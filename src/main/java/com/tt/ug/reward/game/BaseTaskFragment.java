package com.tt.ug.reward.game;

import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.le.game.BrowserFragmentProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The task page: the browser page on the task-page address, served from the preloaded html when
 * there is one (HtmlManager). A page is active while it is resumed and, as a tab, while its tab is
 * shown; getActiveCount says how many are.
 */
public class BaseTaskFragment extends BrowserFragmentProxy {

    private static final String TAG = "BaseTaskFragment";

    private static final List<BaseTaskFragment> LIVE_PAGES = new CopyOnWriteArrayList<>();

    private static int activeCount;

    /** Set by the tab variant: the page's visibility also follows its tab. */
    protected boolean isTabPage;

    private boolean resumed;
    private boolean pageVisible = true;
    private boolean active;
    private long loadStartTime;
    private boolean shown;

    /** How many task pages are active now. */
    public static synchronized int getActiveCount() {
        return activeCount;
    }

    /** Reloads every task page that is open, e.g. after the user logged in or out. */
    public static void refreshAll() {
        for (BaseTaskFragment page : LIVE_PAGES) {
            page.refreshPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LIVE_PAGES.add(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateActive();
    }

    @Override
    public void onPause() {
        resumed = false;
        updateActive();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        resumed = false;
        updateActive();
        LIVE_PAGES.remove(this);
        super.onDestroy();
    }

    /** The page (its tab) is shown. */
    public void onPageVisible() {
        pageVisible = true;
        updateActive();
    }

    /** The page (its tab) is hidden. */
    public void onPageInvisible() {
        pageVisible = false;
        updateActive();
    }

    /** Loads the page again. */
    public void refreshPage() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    loadPage();
                }
            });
        }
    }

    /**
     * The page has been shown for the first time since its load started, duration ms after the
     * start.
     */
    public void onShowWebView(long duration) {
        Logger.d(TAG, "task page shown after " + duration + " ms");
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
        loadStartTime = SystemClock.elapsedRealtime();
        shown = false;
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        if (!shown && loadStartTime > 0) {
            shown = true;
            onShowWebView(SystemClock.elapsedRealtime() - loadStartTime);
        }
    }

    /** The task page itself comes from the preloaded html when HtmlManager has it. */
    @Override
    protected WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!request.isForMainFrame() || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return HtmlManager.INSTANCE.getCachedResponse(request.getUrl().toString());
    }

    private void updateActive() {
        boolean nowActive = resumed && (!isTabPage || pageVisible);
        synchronized (BaseTaskFragment.class) {
            if (nowActive != active) {
                active = nowActive;
                activeCount += nowActive ? 1 : -1;
            }
        }
    }
}

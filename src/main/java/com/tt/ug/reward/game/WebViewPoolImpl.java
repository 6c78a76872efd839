/*
 * Keeps named pools of WebViews held by soft references, hands them out and refills them during
 * the main thread's idle time. registerPool stores a PoolEntry and, if prefill is set, sizes it.
 * setPoolSize grows a pool by scheduling one idle-time creation per missing slot, or shrinks it by
 * destroying views from the end. obtainWebView takes the oldest pooled view, or creates one when
 * the pool is empty or the view was reclaimed, and then schedules a refill. Every change to a
 * pool's view list happens under lock, which the idle handlers share. The main MessageQueue is
 * found on the first fillPool call.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebViewPoolImpl implements WebViewPool {

    public final Object lock = new Object();
    /**
     * Keyed by pool name; a name can be registered only once.
     */
    public final Map<String, PoolEntry> pools;
    public PoolListener listener;
    public MessageQueue messageQueue;
    public final Context appContext;
    /**
     * Static, so only the first reported obtain in the process is flagged true, across all pool
     * instances.
     */
    public static boolean firstAcquire = true;

    public WebViewPoolImpl(Context context) {
        appContext = ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx");
        pools = new HashMap<>();
    }

    @Override
    public WebViewPool setListener(PoolListener l) {
        this.listener = l;
        return this;
    }

    @Override
    public WebViewPool registerPool(String key, PoolEntry entry) {

        // A duplicate key or a null entry is ignored silently, and this is returned either way.
        if (!pools.containsKey(key) && entry != null) {
            entry.name = key;
            pools.put(key, entry);
            if (entry.prefill) {
                setPoolSize(key, entry.capacity);
            }
        }
        return this;
    }

    @Override
    public void setPoolSize(String key, int size) {
        synchronized (lock) {
            PoolEntry entry = pools.get(key);
            if (entry == null) {
                // no pool registered for this key
                return;
            }
            // Example: 1 view and size 3 gives two fillPool calls, each scheduling one creation; 3
            // views and size 1 removes index 2 and then index 1. A reclaimed reference yields
            // null, which destroyWebView ignores.
            int oldSize = entry.views.size();
            entry.capacity = size;
            if (oldSize < size) {
                for (int i = 0; i < size - oldSize; ++i) {
                    fillPool(entry);
                }
            } else {
                // shrink: destroy the WebViews beyond the new size
                for (int i = 0; i < oldSize - size; i++) {
                    WebView webView1 = entry.views.remove(oldSize - 1 - i).get();
                    WebViewUtils.destroyWebView(webView1, appContext);
                }
            }
        }
    }

    @Override
    public WebView obtainWebView(Context baseContext, String key) {
        long time = SystemClock.uptimeMillis();
        PoolEntry entry = pools.get(key);
        WebView webView = null;
        boolean wasInPool = false;
        if (entry != null) {
            if (!entry.views.isEmpty()) {
                synchronized (lock) {
                    // Takes the oldest entry. If the system reclaimed it, a new one is created for
                    // the caller.
                    webView = entry.views.remove(0).get();
                    // A null result means the system reclaimed the soft reference, so a fresh view
                    // is made for the caller.
                    if (webView != null) {
                        wasInPool = true;
                        WebViewUtils.restoreContext(webView, baseContext);
                    } else {
                        // Views created on demand wrap the caller's context directly and are
                        // tagged as not pre-created.
                        webView = entry.factory.createWebView(new MutableContextWrapper(baseContext), false);
                        WebViewUtils.setPrecreated(webView, false);
                    }
                    //尝试补充，可能在idle time不会执行
                    if (entry.views.size() < entry.capacity) {
                        fillPool(entry);
                    }
                }
            } else {
                //size is 0, create one
                webView = entry.factory.createWebView(new MutableContextWrapper(baseContext), false);
                WebViewUtils.setPrecreated(webView, false);
                // The new view is handed to the caller rather than pooled; this call only
                // schedules refills up to capacity, and with capacity 0 it schedules none.
                setPoolSize(key, entry.capacity);
            }
        }

        // An unknown key returns null and triggers no listener callback.
        if (entry != null && listener != null) {
            listener.onWebViewObtained(firstAcquire, wasInPool, SystemClock.uptimeMillis() - time, entry);
            firstAcquire = false;
        }
        return webView;
    }


    @Override
    public boolean releaseWebView(String key, WebView webView, boolean recreateByForce) {
        if (webView == null) {
            return false;
        }
        PoolEntry entry = pools.get(key);
        if (entry != null) {
            boolean releaseSuccess = detachView(entry.views, webView);
            if (recreateByForce) {
                setPoolSize(key, entry.capacity);
            }
            return releaseSuccess;
        }
        return false;
    }


    @Override
    public WebView getWebView(String key, int index) {
        PoolEntry pool = pools.get(key);
        WebView webView = null;
        if (pool != null && !pool.views.isEmpty()) {
            synchronized (lock) {
                if (index < 0 || index >= pool.views.size()) {
                    index = 0;
                }
                webView = pool.views.get(index).get();
            }
        }
        return webView;
    }

    /**
     * Schedules the creation of one WebView for {@code entry} on the main thread's idle time,
     * if the pool is still below its {@linkplain PoolEntry#capacity}.
     */
    private void fillPool(final PoolEntry entry) {
        // Below API 21 nothing is ever scheduled, so pools stay empty and every obtain creates a
        // fresh view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The first call finds no queue, so prepareQueue locates it and calls back here to
        // schedule.
        if (messageQueue != null) {
            messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public final boolean queueIdle() {
                    synchronized (lock) {
                        // The check is repeated under the lock because several scheduled handlers
                        // may target the same gap, or the capacity may have shrunk since
                        // scheduling.
                        if (entry.views.size() < entry.capacity) {
                            WebView newWebView = entry.factory.createWebView(new MutableContextWrapper(
                                    ZeusTransformUtils.wrapperContext(appContext, "com.byted.rewardx")), true);
                            entry.views.add(new SoftReference<>(newWebView));
                            WebViewUtils.setPrecreated(newWebView, true);
                        }
                    }
                    //result true, go idle handle again
                    //result false, remove handler
                    return false;
                }
            });
        } else {
            prepareQueue(entry);
        }
    }

    /**
     * Matches by identity and removes only the first match; entries whose reference was reclaimed
     * are skipped over.
     */
    private boolean detachView(List<SoftReference<WebView>> views, WebView webView) {
        synchronized (lock) {
            Iterator<SoftReference<WebView>> iterator = views.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == webView) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    private void prepareQueue(final PoolEntry entry) {
        // From API 23 the main queue can be read from any thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.messageQueue = Looper.getMainLooper().getQueue();
            fillPool(entry);
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            this.messageQueue = Looper.myQueue();
            fillPool(entry);
        } else {
            // Looper.myQueue() only returns the main queue when called on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Running on the main thread here makes myQueue the main queue. Each call that
                    // arrives before the queue is set posts its own runnable.
                    WebViewPoolImpl.this.messageQueue = Looper.myQueue();
                    WebViewPoolImpl.this.fillPool(entry);
                }
            });
        }
    }
}

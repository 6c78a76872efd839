/*
 * Singleton event bus: register adds a listener once, and sendEvent runs each listener's onResult
 * on the main thread, which by default forwards to onBusEvent. getInstance and instance are the
 * same call, as are addListener/register and removeListener/unregister.
 */
package com.tt.ug.reward.game;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内事件总线：BaseResult 事件在主线程按注册顺序交给每个监听。
 */
public class ShortcutTracker {

    private static final ShortcutTracker INSTANCE = new ShortcutTracker();

    /**
     * Copy-on-write, so dispatch walks a snapshot: a listener added during an event is first
     * called on the next one.
     */
    private final CopyOnWriteArrayList<ShortcutListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ShortcutTracker() {
    }

    public static ShortcutTracker getInstance() {
        return INSTANCE;
    }

    public static ShortcutTracker instance() {
        return INSTANCE;
    }

    /** A listener registered twice is kept once; null is ignored. */
    public void register(ShortcutListener listener) {
        if (listener != null) {
            // addIfAbsent compares by equals, so an equal listener is not added a second time.
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(ShortcutListener listener) {
        listeners.remove(listener);
    }

    public void addListener(ShortcutListener listener) {
        register(listener);
    }

    public void removeListener(ShortcutListener listener) {
        unregister(listener);
    }

    /**
     * Delivered at once when called on the main thread, otherwise posted to it. A listener may
     * unregister itself while being called.
     */
    public void sendEvent(final BaseResult event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Main-thread events are delivered synchronously, so one sent here can arrive before
            // an event posted earlier from a background thread.
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(BaseResult event) {
        for (ShortcutListener listener : listeners) {
            listener.onResult(event);
        }
    }
}

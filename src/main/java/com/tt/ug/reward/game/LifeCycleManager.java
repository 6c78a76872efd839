/*
 * Tracks the host app's activities once init registers lifecycle callbacks, so callers can get the
 * resumed activity or else the newest live one. Created activities are held as weak references in
 * creation order and pruned on destroy. The resumed one is held separately and cleared on pause.
 * Listeners added before init are queued and told when init runs, later ones at once, and a
 * jump-out scene is kept until any activity resumes.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跟踪宿主的 Activity：init 时注册生命周期回调，之后可以取到最上层的 Activity。
 * 等待初始化的监听在 init 时回调 onInit，init 之后加的监听马上回调。
 */
public class LifeCycleManager implements Application.ActivityLifecycleCallbacks {

    public interface LifeCycleListener {
        void onInit();
    }

    private static final String TAG = "LifeCycleManager";
    private static final LifeCycleManager INSTANCE = new LifeCycleManager();

    /** 存活的 Activity，按创建先后 */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /** 当前 resume 着的 Activity */
    private WeakReference<Activity> resumedRef;
    /**
     * A copy-on-write list, so the copy taken in init does not fail while another thread adds a
     * listener.
     */
    private final List<LifeCycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because addListener reads it without the lock and must see the write made by init.
     */
    private volatile boolean initialized;
    /** 为某个场景跳出了应用（如 "wx_auth"），回到应用时清掉 */
    private volatile String jumpOutScene;

    private LifeCycleManager() {
    }

    public static LifeCycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // The lock makes a second or concurrent init return early, so the callbacks are registered
        // only once.
        synchronized (this) {
            if (initialized) {
                return;
            }
            application.registerActivityLifecycleCallbacks(this);
            initialized = true;
        }
        // Listeners run outside the lock from a copy, and the queue is cleared so each queued
        // listener is told once.
        Logger.d(TAG, "init, notify " + listeners.size() + " listeners");
        List<LifeCycleListener> pending = new ArrayList<>(listeners);
        listeners.clear();
        for (LifeCycleListener listener : pending) {
            listener.onInit();
        }
    }

    public void addListener(LifeCycleListener listener) {
        if (initialized) {
            listener.onInit();
        } else {
            listeners.add(listener);
        }
    }

    /** resume 着的 Activity；没有时取最后创建、还没销毁的那个；都没有时为 null */
    public synchronized Activity getTopContextOrLeastActivity() {
        Activity resumed = resumedRef != null ? resumedRef.get() : null;
        if (isUsable(resumed)) {
            return resumed;
        }
        // Walks from newest to oldest, so if A then B were created and none is resumed, B is
        // returned unless it is finishing or destroyed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (isUsable(activity)) {
                return activity;
            }
        }
        return null;
    }

    public String getJumpOutScene() {
        return jumpOutScene;
    }

    public void markJumpOut(String scene) {
        Logger.d(TAG, "jump out for " + scene);
        jumpOutScene = scene;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            resumedRef = new WeakReference<>(activity);
        }
        // Reads the volatile field once, so the log line and the clear refer to the same scene.
        String scene = jumpOutScene;
        if (scene != null) {
            Logger.d(TAG, "back from " + scene);
            jumpOutScene = null;
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the recorded one, so a pause of another activity
        // arriving after a newer resume leaves that resume in place.
        if (resumedRef != null && resumedRef.get() == activity) {
            resumedRef = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Also drops entries whose activity has already been collected, so dead references do not
        // pile up.
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity item = it.next().get();
            if (item == null || item == activity) {
                it.remove();
            }
        }
        if (resumedRef != null && resumedRef.get() == activity) {
            resumedRef = null;
        }
    }

    private static boolean isUsable(Activity activity) {
        // A finishing or destroyed activity is skipped even while it is still referenced.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

/*
 * Static entry point for the floating pendant. init must run first: every other call except
 * isInitialized returns early, with nothing, 0, false or null, until init raises the initialized
 * flag. After that, each call fetches the shared controller from FloatPendantProvider and forwards
 * to it, so the facade keeps no timer state itself. init hands the host context to LuckyCatManager
 * before raising the flag, and createPendantView also depends on the gold-pendant setting.
 */
package com.tt.ug.le.game;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.LuckyCatSettingsManager;

public class FloatPendantFacade {
    /**
     * Volatile so that a flag raised by init on one thread is seen by callers on other threads. It
     * is written last in init, after both contexts are stored.
     */
    private static volatile boolean initialized = false;
    private static Context appContext;

    // 初始化
    public static void init(Context context) {
        Context host = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        LuckyCatManager.getInstance().initContext(host);
        // Keeps the application context of the host, not the context the caller passed.
        appContext = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getApplicationContext(), "com.byted.rewardx"), Context.class,"com.byted.rewardx");
        initialized = true;
    }

    public static void startTimer(String taskId) {
        // Logging happens before the checks, so calls made before init or with an empty id still
        // show up in the log.
        Logger.d("lchj_test", "start : " + taskId);
        if (!initialized) return;
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the controller.
        if (TextUtils.isEmpty(taskId)) return;
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return;
        controller.startTimer(taskId);
    }

    public static void startTimerWithDuration(String taskId, long duration) {
        if (!initialized) return;
        if (TextUtils.isEmpty(taskId)) return;
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return;
        controller.startTimerWithDuration(taskId, duration);
    }

    public static void stopTimer(String taskId) {
        Logger.d("lchj_test", "stop : " + taskId);
        if (!initialized) return;
        if (TextUtils.isEmpty(taskId)) return;
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return;
        controller.stopTimer(taskId);
    }

    /**
     * Clears timers by releasing the shared controller; FloatPendantProvider still returns that
     * same instance afterwards.
     */
    public static void clearTimers() {
        if (!initialized) return;
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return;
        controller.release();
    }

    public static int getResidualTaskCount() {
        if (!initialized) return 0;
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return 0;
        return controller.getTaskCount();
    }

    public static int getViewingDuration() {
        if (!initialized) return 0;
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return 0;
        return controller.getViewingDuration();
    }

    public static void setClickListener(FloatViewClickListener listener) {
        // The listener is wrapped before the init check, so a call made before init wraps the
        // listener and then drops it; it is not kept for later.
        FloatViewClickListener l = (FloatViewClickListener)ZeusTransformUtils.wrapperContextForParams(listener, FloatViewClickListener.class, "com.byted.rewardx");
        if (!initialized) return;
        Logger.d("lchj_test", "setFloatViewClick1");
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return;
        Logger.d("lchj_test", "setFloatViewClick2");
        controller.setClickListener(l);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 创建悬浮窗组件
     */
    public static IFloatPendantView createPendantView(Context host, String page) {
        Context context = (Context)ZeusTransformUtils.wrapperContextForParams(host, Context.class, "com.byted.rewardx");
        if (!initialized) return null;
        // Callers get null both before init and when the gold-pendant setting is off, so they must
        // handle a missing view.
        if (!LuckyCatSettingsManager.INSTANCE.isGoldPendant()) return null;
        return FloatPendantProvider.createPendantView(context, page);
    }

    public static boolean isPendantVisible() {
        if (!initialized) return false;
        FloatPendantController controller = FloatPendantProvider.getInstance();
        if (controller == null) return false;
        return controller.isPendantVisible();
    }
}

package com.tt.ug.le.game;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.tt.ug.reward.game.LuckyCatConfigManager;

/**
 * 金币悬浮挂件的服务入口（LuckyCatServiceImpl 用）：按 tag 开始 / 停止计时、创建挂件交给
 * FloatPendantFacade；时长与任务完成状态取自挂件控制器和短剧计时任务。FloatPendantFacade 尚未
 * init 时，先用 SDK 的 Application 初始化它。
 */
public class FloatPendantService {

    private FloatPendantService() {
    }

    /** 开始计时 */
    public static void startPendantView(String tag) {
        ensureInit();
        FloatPendantFacade.startTimer(tag);
    }

    /** 停止计时 */
    public static void stopPendantView(String tag) {
        ensureInit();
        FloatPendantFacade.stopTimer(tag);
    }

    /** 创建悬浮挂件；挂件关闭或 SDK 未启动时为 null */
    public static IFloatPendantView createPendantView(Context context, String page) {
        ensureInit();
        return FloatPendantFacade.createPendantView(context, page);
    }

    /**
     * Article notify duration: the seconds of one round of the float pendant (the host's own round
     * length when it gave one), 0 while unknown.
     */
    public static int getArticleNotifyDuration() {
        ensureInit();
        return FloatPendantFacade.getViewingDuration();
    }

    /** Video notify duration: the viewing seconds of the short-play timer task, 0 before it is fetched. */
    public static int getVideoNotifyDuration() {
        ShortPlayTimerTask task = ShortPlayTimerTaskFetcher.INSTANCE.getLastTask();
        return task == null ? 0 : task.getViewingDuration();
    }

    /** The pendant task is done when the server task is known and no round is left. */
    public static boolean isPendantTaskDone() {
        return ShortPlayTimerTaskFetcher.INSTANCE.getLastTask() != null && FloatPendantProvider.getInstance().getResidualCount() <= 0;
    }

    private static void ensureInit() {
        if (FloatPendantFacade.isInitialized()) {
            return;
        }
        Context context = LuckyCatConfigManager.getInstance().getAppContext();
        if (context != null) {
            FloatPendantFacade.init(context);
        }
    }
}

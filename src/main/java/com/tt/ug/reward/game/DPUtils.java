/*
 * Links content-SDK ad and playback events to DPCallback's play and pause state and to the "dpsdk"
 * pendant task of the luckycat service. Ad listeners call notifyAdPlay or notifyAdPause; a delayed
 * pause waits SHORT_DELAY_MS on the main thread, and the next notifyAdPlay cancels it. Pendant
 * start, stop and task checks reach the service only while PrivacyManager reports INCLUDE_STATUS;
 * otherwise they log an error, and isTaskDone returns false. installPendant and releasePendant
 * look for a PendantView in the given view or in a FrameLayout's first child, up to two levels
 * deep.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.dpsdk.DPCallback;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

public class DPUtils {

    public static final int TASK_TIP_EVENT_WATCH = 1011;
    public static final int TASK_TIP_EVENT_EARN = 1012;
    public static final int PLAY_EVENT_PAUSE = 1002;
    public static final int PLAY_EVENT_START = 1001;
    public static final int PLAY_EVENT_CONTINUE = 1004;
    public static final int PLAY_EVENT_COMPLETE  = 1003;


    public static final int TASK_TIP_EVENT_GRID = 1021;
    public static final int TASK_TIP_EVENT_END = 1022;

    public static final int LONG_DELAY_MS = 15000;
    public static final int SHORT_DELAY_MS = 10000;

    private static final String TAG = "DPUtils";
    /** The content pages' pendant task: every start and stop here is for it; caller names who asks. */
    private static final String PENDANT_TASK = "dpsdk";
    /**
     * Bound to the main looper, so the delayed pause always runs on the UI thread, whichever
     * thread posted it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so removeCallbacks can find and cancel every pending delayed pause.
     */
    private static final Runnable delayedPause = () -> DPCallback.instance.adPause(true);
    private static String taskTip = "读文章看视频\n才能赚钱哦";
    private static String defaultTip = "观看视频开始赚钱";

    public static void notifyAdPlay() {
        // Cancels any pause posted by a click within the last 10 s, so playback that resumes in
        // time is never paused afterwards.
        handler.removeCallbacks(delayedPause);
        DPCallback.instance.adPlay();
    }

    public static void notifyAdPause(boolean delay) {
        if (delay) {
            // Each call posts the same Runnable once more, so two clicks queue two pauses; one
            // notifyAdPlay removes both.
            handler.postDelayed(delayedPause, SHORT_DELAY_MS);
            return;
        }
        // Only reached with delay false, so the immediate path passes false and the delayed
        // Runnable passes true.
        DPCallback.instance.adPause(delay);
    }

    public static void onAdEvent(int event) {

        // Only START (1001) and CONTINUE (1004) start the pendant; PAUSE (1002) and COMPLETE
        // (1003) change nothing here.
        if (event == PLAY_EVENT_START||event == PLAY_EVENT_CONTINUE) {
            String caller="adPlay";
            DPUtils.startPendant(caller);
        }

    }

    /**
     * A null fragment is ignored; otherwise the pendant is stopped when the fragment's lifecycle
     * reaches ON_DESTROY.
     */
    static public void observeLifecycle(Fragment fragment) {
        if (fragment == null)
            return;

        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy(LifecycleOwner owner) {
                owner = (LifecycleOwner) ZeusTransformUtils.wrapperContextForParams(owner, LifecycleOwner.class,"com.byted.rewardx");

                String caller="onDestroy";
                stopPendant(caller);
            }
        });
    }

    public static String getTip(int taskTipEvent) {
        // For example 1011, 1021 and 1022 get taskTip, while 1012 (EARN) and any play event get
        // defaultTip.
        return isTipEvent(taskTipEvent)?taskTip:defaultTip;
    }

    /**
     * Tries the view itself, then its first child, then that child's first child; only a
     * PendantView found this way is installed, with a 3000 ms value.
     */
    public static void installPendant(String caller, View view) {
        if (view == null) {
            Log.d("dpu", "view==null");
            return;
        }
        if (ZeusTransformUtils.instanceOf(view,PendantView.class)) {
            Log.d("dpu", "install 1");
            ((PendantView) ZeusTransformUtils.preCheckCast(view,PendantView.class,"com.byted.rewardx")).install(caller, 3L * 1000L);
        } else if (ZeusTransformUtils.instanceOf(view,FrameLayout.class)) {
            View child = ((FrameLayout) ZeusTransformUtils.preCheckCast(view,FrameLayout.class,"com.byted.rewardx")).getChildAt(0);
            if (ZeusTransformUtils.instanceOf(child,PendantView.class)) {
                Log.d("dpu", "install 2");
                ((PendantView) ZeusTransformUtils.preCheckCast(child,PendantView.class,"com.byted.rewardx")).install(caller, 3L * 1000L);
            } else if (ZeusTransformUtils.instanceOf(child,FrameLayout.class)) {
                Log.d("dpu", "install 3");
                child = ((FrameLayout) ZeusTransformUtils.preCheckCast(child,FrameLayout.class,"com.byted.rewardx")).getChildAt(0);
                if (ZeusTransformUtils.instanceOf(child,PendantView.class)) {
                    Log.d("dpu", "install 4");
                    ((PendantView) ZeusTransformUtils.preCheckCast(child,PendantView.class,"com.byted.rewardx")).install(caller, 3L * 1000L);
                } else {
                    Log.d("dpu", "install 5");
                }
            } else {
                Log.d("dpu", "install 6");
            }
        }
    }

    /**
     * Same search as installPendant, but with no null check and no logging; anything else is left
     * alone.
     */
    public static void releasePendant(View view) {
        if (ZeusTransformUtils.instanceOf(view,PendantView.class)) {
            ((PendantView) ZeusTransformUtils.preCheckCast(view,PendantView.class,"com.byted.rewardx")).release();
        } else if (ZeusTransformUtils.instanceOf(view,FrameLayout.class)) {
            View child = ((FrameLayout) ZeusTransformUtils.preCheckCast(view,FrameLayout.class,"com.byted.rewardx")).getChildAt(0);
            if (ZeusTransformUtils.instanceOf(child,PendantView.class)) {
                ((PendantView) ZeusTransformUtils.preCheckCast(child,PendantView.class,"com.byted.rewardx")).release();
            } else if (ZeusTransformUtils.instanceOf(child,FrameLayout.class)) {
                child = ((FrameLayout) ZeusTransformUtils.preCheckCast(child,FrameLayout.class,"com.byted.rewardx")).getChildAt(0);
                if (ZeusTransformUtils.instanceOf(child,PendantView.class)) {
                    ((PendantView) ZeusTransformUtils.preCheckCast(child,PendantView.class,"com.byted.rewardx")).release();
                }
            }
        }
    }

    /**
     * caller is only logged; every start asks the service for the same "dpsdk" task.
     */
    public static void startPendant(String caller) {
        Log.d(TAG,"start-->"+caller);
        if (PrivacyManager.getStatus() == PrivacyStatus.INCLUDE_STATUS) {
            ((ILuckyCatService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(ILuckyCatService.class),ILuckyCatService.class,"com.byted.rewardx")).startPendantView(PENDANT_TASK);
        } else {
            Log.e(TAG,"start error");
        }
    }

    public static void stopPendant(String caller) {
        Log.d(TAG,"stop-->"+caller);
        if (PrivacyManager.getStatus() == PrivacyStatus.INCLUDE_STATUS) {
            ((ILuckyCatService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(ILuckyCatService.class),ILuckyCatService.class,"com.byted.rewardx")).stopPendantView(PENDANT_TASK);
        } else {
            Log.e(TAG,"stop error");
        }
    }

    public static boolean isTaskDone() {
        if (PrivacyManager.getStatus() == PrivacyStatus.INCLUDE_STATUS) {
            return ((ILuckyCatService) ZeusTransformUtils.preCheckCast(ServiceManager.getInstance().getService(ILuckyCatService.class),ILuckyCatService.class,"com.byted.rewardx")).isPendantTaskDone();
        } else {
            Log.e(TAG,"isTaskDone error");
            return false;
        }
    }

    /**
     * COMPLETE (1003) does not count as a play event here, although PAUSE (1002) does.
     */
    public static boolean isPlayEvent(int taskEvent) {
        return taskEvent == PLAY_EVENT_PAUSE || taskEvent == PLAY_EVENT_START ||taskEvent==PLAY_EVENT_CONTINUE;
    }

    public static boolean isTipEvent(int taskEvent) {
        return taskEvent == TASK_TIP_EVENT_WATCH|| taskEvent == TASK_TIP_EVENT_GRID||taskEvent==TASK_TIP_EVENT_END;
    }


    public static void launchActivity(Context context, Class<? extends Activity> cls) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");

        // Builds a plain explicit Intent with no flags, so the context passed in must be able to
        // start activities as it is.
        Intent intent = new Intent(context, cls);
        ZeusTransformUtils.startActivity(context,intent,"com.byted.rewardx");
    }
}

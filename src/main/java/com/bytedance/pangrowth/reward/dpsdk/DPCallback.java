/*
 * Routes video, news-detail and grid callbacks from IDPLuckListener into pendant handling, through
 * one shared instance. getLuckView builds a pendant view for each scene id and keeps it in one of
 * three DpScenePendant fields, which later callbacks and handleMsg use as their target view. Two
 * java.util.Timer loops tick once a second on background threads: the list timer sends a message
 * after a set number of seconds, and the detail timer keeps calling eyt.a until ten seconds pass
 * without a scroll. Both post Message objects to mWeakHandler, and handleMsg branches on the what
 * codes 1011, 1021 and 1002. The flags isVideoPlay, isDetailTimerStart, lastScene and
 * currentCompleteGroupId carry state from one callback to the next, so their results depend on the
 * order of events.
 */
package com.bytedance.pangrowth.reward.dpsdk;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.tt.ug.le.game.eyt;
import com.tt.ug.le.game.DpPendantViewFactory;
import com.tt.ug.le.game.DpScenePendant;
import com.tt.ug.le.game.DpPendantTimers;
import com.tt.ug.le.game.ezc;
import com.tt.ug.reward.game.LuckyCatSettingsManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DPCallback extends IDPLuckListener implements DPLuck.Callback, DpPendantTimers, ezc.a {

    private static final String TAG = "DPCallback";
    /**
     * The constructor is private, so every caller shares the same timers, flags and pendants.
     */
    public static final DPCallback instance = new DPCallback();

    /**
     * Replaced on each startListTimer call; stopListTimer cancels it but leaves the reference in
     * place.
     */
    private Timer mListTimer;
    private Timer mDetailTimer;
    /**
     * Set from outside through setFocusScene; onDPVideoPlay and onDPNewsDetailLoadingOver skip
     * their work for certain ids.
     */
    private int mFocusScene;
    /**
     * True from startDetailTimer until stopDetailTimer, so the loading and scroll callbacks don't
     * start a second detail timer.
     */
    private boolean isDetailTimerStart;

    /**
     * Filled by getLuckView by scene id: 1002 goes here, 1011 and 1012 go to mFeedListPendant, and
     * 1021 goes to mFeedDetailPendant. Null means there is no view to target.
     */
    DpScenePendant mGridListPendant;
    DpScenePendant mFeedListPendant;
    private DpScenePendant mFeedDetailPendant;

    /**
     * Start time of the list timer, compared on each tick against the requested number of seconds.
     */
    long listMills;
    /**
     * Time of the last detail scroll, or of the detail timer's start; the detail timer stops once
     * this is 10000 ms old.
     */
    long mScrollMills;

    /**
     * Built on the main looper with this object, which implements ezc.a; the timer threads send
     * their messages through it.
     */
    ezc mWeakHandler = new ezc(Looper.getMainLooper(), this);
    private boolean isVideoPlay;
    /**
     * group_id of the last completed video. It is reset to 0 on a new play, so onDPVideoContinue
     * can ignore a continue event for the video that just finished.
     */
    private long currentCompleteGroupId;
    /**
     * Id of the last pendant requested in getLuckView, kept even for ids that are not stored, such
     * as 1022.
     */
    private int lastScene;

    private DPCallback() {
    }

    /**
     * The destroy observer only calls eyt.b; unlike the feed and grid variants, it clears no
     * pendant.
     */
    public void setVideoFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy(LifecycleOwner source_uncheck) {
                LifecycleOwner source = (LifecycleOwner) ZeusTransformUtils.wrapperContextForParams(source_uncheck, LifecycleOwner.class, "com.byted.rewardx");
                eyt.b("onDestroy");
            }
        });
    }

    /**
     * Clears mFeedListPendant when the fragment is destroyed, so handleMsg and onDPNewsDetailEnter
     * stop using its view; a null fragment is ignored.
     */
    public void setFeedFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy(LifecycleOwner source_uncheck) {
                LifecycleOwner source = (LifecycleOwner) ZeusTransformUtils.wrapperContextForParams(source_uncheck, LifecycleOwner.class, "com.byted.rewardx");
                eyt.b("onDestroy");
                mFeedListPendant = null;
            }
        });
    }

    /**
     * Clears mGridListPendant on destroy, so grid clicks and message 1002 become no-ops; a null
     * fragment is ignored.
     */
    public void setGridFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy(LifecycleOwner source_uncheck) {
                LifecycleOwner source = (LifecycleOwner) ZeusTransformUtils.wrapperContextForParams(source_uncheck, LifecycleOwner.class, "com.byted.rewardx");
                eyt.b("onDestroy");
                mGridListPendant = null;
            }
        });
    }

    public void adPlay() {
        eyt.b(mFocusScene);
    }

    /**
     * Ignored while a video is playing. For lastScene 1011 with mOnline true, the detail timer is
     * stopped without queuing message 1021; every other case calls eyt.b("adPause").
     */
    public void adPause(boolean mOnline) {
        if (isVideoPlay) {
            Log.d(TAG, "adPause return");
            return;
        }
        if (lastScene == 1011) {
            if (mOnline) {
                stopDetailTimer(false);
            } else {
                eyt.b("adPause");
            }
        } else {
            eyt.b("adPause");
        }
    }

    /**
     * Returns null when the gold-pendant setting is off, so callers must handle a missing view.
     * The factory receives this object as its DpPendantTimers.
     */
    public View getLuckView(Context context_uncheck, int id) {
        Context context = (Context) ZeusTransformUtils.wrapperContextForParams(context_uncheck, Context.class, "com.byted.rewardx");
        Log.d(TAG, "getLuckView（）:" + id);
        if (!getIsShowGoldPendant()) {
            return null;
        }
        DpPendantViewFactory mPendantView = new DpPendantViewFactory(this);
        View pendantView = mPendantView.createPendantView(context, id);

        // Only ids 1011, 1012, 1002 and 1021 are stored; a later call for the same id replaces the
        // earlier pendant.
        if (id == 1011 || id == 1012) {
            mFeedListPendant = new DpScenePendant(id, pendantView);
        } else if (id == 1002) {
            mGridListPendant = new DpScenePendant(id, pendantView);
        } else if (id == 1021) {
            mFeedDetailPendant = new DpScenePendant(id, pendantView);
        }
        lastScene = id;
        return pendantView;
    }

    public boolean getIsShowGoldPendant() {
        return LuckyCatSettingsManager.INSTANCE.isGoldPendant();
    }

    @Override
    public void startListTimer(final int scecnd, final int msgWhat) {
        final Timer timer = new Timer();
        mListTimer = timer;
        listMills = System.currentTimeMillis();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - listMills >= scecnd * 1000)) {
                    Message msg = Message.obtain();
                    msg.what = msgWhat;
                    mWeakHandler.sendMessage(msg);
                    // Timer allows cancelling from inside its own task, and this run becomes the
                    // last one.
                    timer.cancel();
                }
            }
        };
        timer.scheduleAtFixedRate(task, 0, 1000);
    }

    @Override
    public void setFocusScene(int id) {
        mFocusScene = id;
    }

    @Override
    public int getFocusScene() {
        return mFocusScene;
    }

    @Override
    public void stopListTimer() {
        // Does nothing if no list timer was ever started.
        if (mListTimer != null) {
            mListTimer.cancel();
        }
    }

    @Override
    public void onDPVideoPlay(Map<String, Object> extraParams_uncheck) {
        Map<String, Object> extraParams = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(extraParams_uncheck, Map.class, "com.byted.rewardx");
        super.onDPVideoPlay(extraParams);
        Log.d(TAG, "onDPVideoPlay");
        // Play events for focus scenes 1011 and 1002 are dropped entirely, and isVideoPlay stays
        // unchanged.
        if (mFocusScene == 1011 || mFocusScene == 1002) {
            return;
        }
        // A new play forgets the last completed group, so continue events for that group are
        // handled again.
        currentCompleteGroupId = 0;

        if (!eyt.b()) {
            isVideoPlay = true;
            eyt.a("onDPVideoPlay");
        }
    }

    @Override
    public void onDPVideoPause(Map<String, Object> extraParams_uncheck) {
        Map<String, Object> extraParams = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(extraParams_uncheck, Map.class, "com.byted.rewardx");
        super.onDPVideoPause(extraParams);
        Log.d(TAG, "onDPVideoPause");
        isVideoPlay = false;
        eyt.b("onDPVideoPause");
    }

    @Override
    public void onDPVideoContinue(Map<String, Object> extraParams_uncheck) {
        Map<String, Object> extraParams = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(extraParams_uncheck, Map.class, "com.byted.rewardx");
        super.onDPVideoContinue(extraParams);
        Log.d(TAG, "onDPVideoContinue");
        isVideoPlay = true;

        // Example: after a completion stored 42, a continue with group_id 42 returns here without
        // calling eyt.a, though isVideoPlay is already true.
        final long groupId = (Long) ZeusTransformUtils.preCheckCast(extraParams.get("group_id"), Long.class, "com.byted.rewardx");
        if (currentCompleteGroupId == groupId) {
            return;
        }
        if (!eyt.b()) {
            eyt.a("onDPVideoContinue");
        }
    }

    @Override
    public void onDPVideoCompletion(Map<String, Object> extraParams_uncheck) {
        Map<String, Object> extraParams = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(extraParams_uncheck, Map.class, "com.byted.rewardx");
        super.onDPVideoCompletion(extraParams);
        Log.d(TAG, "onDPVideoCompletion");
        eyt.b("onDPVideoCompletion");
        isVideoPlay = false;
        // Stored so that a continue on this same video is skipped in onDPVideoContinue.
        currentCompleteGroupId = (Long) ZeusTransformUtils.preCheckCast(extraParams.get("group_id"), Long.class, "com.byted.rewardx");
    }

    @Override
    public void onDPVideoOver(Map<String, Object> extraParams_uncheck) {
        Map<String, Object> extraParams = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(extraParams_uncheck, Map.class, "com.byted.rewardx");
        super.onDPVideoOver(extraParams);
        Log.d(TAG, "onDPVideoOver");
        // Only these two category names clear isVideoPlay; any exception while reading the map is
        // printed and swallowed, so the callback does not throw.
        try {
            String channel_category = (String) ZeusTransformUtils.preCheckCast(extraParams.get("category_name"), String.class, "com.byted.rewardx");
            if (TextUtils.equals("hotsoon_video", channel_category) ||
                    TextUtils.equals("hotsoon_video_detail_draw", channel_category)) {
                isVideoPlay = false;
                eyt.b("onDPVideoOver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDPGridItemClick(Map<String, Object> dataSource_uncheck) {
        Map<String, Object> dataSource = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(dataSource_uncheck, Map.class, "com.byted.rewardx");
        super.onDPGridItemClick(dataSource);
        Log.d(TAG, "onDPGridItemClick");
        // Does nothing until getLuckView has created the grid pendant, or after the grid fragment
        // is destroyed.
        if (mGridListPendant == null) {
            return;
        }
        if (mGridListPendant.getView() != null) {
            eyt.a(mGridListPendant.getView());
        }
    }

    @Override
    public void onDPNewsDetailExit2() {
        super.onDPNewsDetailExit2();
        Log.d(TAG, "onDPNewsDetailExit2");
        // With the detail pendant dropped, a later 1021 message does nothing in handleMsg.
        mFeedDetailPendant = null;
        if (!eyt.b()) {
            // Scrolling never starts a detail timer for lastScene 1022, so only eyt.b is called
            // there; otherwise the detail timer is stopped without queuing 1021.
            if (lastScene == 1022) {
                eyt.b("onDPNewsDetailExit2");
            } else {
                stopDetailTimer(false);
            }
            if (mWeakHandler != null) {
                // Removes every pending message, so nothing queued before the exit is handled
                // afterwards.
                mWeakHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onDPNewsDetailLoadingOver(Map<String, Object> params_uncheck) {
        Map<String, Object> params = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(params_uncheck, Map.class, "com.byted.rewardx");
        super.onDPNewsDetailLoadingOver(params);
        Log.d(TAG, "onDPNewsDetailLoadingOver");
        // Scene 1011 never starts the detail timer here, and isDetailTimerStart prevents a second
        // timer from starting.
        if (!eyt.b() && mFocusScene != 1011) {
            eyt.a("onDPNewsDetailLoadingOver");
            if (!isDetailTimerStart) {
                startDetailTimer();
            }
        }
    }

    @Override
    public void onDPNewsDetailEnter(Map<String, Object> params_uncheck) {
        super.onDPNewsDetailEnter((Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(params_uncheck, Map.class, "com.byted.rewardx"));
        Log.d(TAG, "onDPNewsDetailEnter");
        if (mFeedListPendant == null) {
            return;
        }
        if (mFeedListPendant.getView() != null) {
            eyt.a(mFeedListPendant.getView());
        }
    }

    @Override
    public void stopDetailTimer(boolean isSendMessage) {
        isDetailTimerStart = false;
        if (isSendMessage) {
            Message msg = Message.obtain();
            msg.what = 1021;
            mWeakHandler.sendMessage(msg);
        }
        eyt.b("stopTimer");
        if (mDetailTimer != null) {
            mDetailTimer.cancel();
        }
    }

    @Override
    public void startDetailTimer() {
        // Set before scheduling, so later loading and scroll callbacks see the timer as started.
        // Example: mScrollMills is set at t=0 and no scrolls follow, so the ticks at 0 to 9 s call
        // eyt.a and the tick near 10 s calls stopDetailTimer(true). A scroll at 6 s moves the stop
        // to about 16 s.
        isDetailTimerStart = true;
        mDetailTimer = new Timer("dpcallback");
        mScrollMills = System.currentTimeMillis();
        // Stops after 10 seconds without scrolling, otherwise keeps the pendant running
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - mScrollMills >= 10000) {
                    // Runs on the timer thread; stopDetailTimer cancels this same timer, so no
                    // further ticks follow.
                    stopDetailTimer(true);
                } else {
                    eyt.a("onDPNewsDetailLoadingOver");
                }
            }
        };
        mDetailTimer.scheduleAtFixedRate(task, 0, 1000);
    }

    @Override
    public void onDPNewsDetailScrollChange(View scroll_uncheck, int param1, int param2, int param3) {
        super.onDPNewsDetailScrollChange(scroll_uncheck, param1, param2, param3);
        Log.d(TAG, "onDPNewsDetailScrollChange");
        if (!eyt.b()) {
            // Each scroll extends the detail timer's 10-second window; while lastScene is 1022,
            // scrolling never starts a timer.
            mScrollMills = System.currentTimeMillis();
            if (!isDetailTimerStart && lastScene != 1022) {
                startDetailTimer();
            }
        }
    }

    /**
     * Queues message 1011, which handleMsg applies to the feed list pendant.
     */
    public void onNotifyToast() {
        Message msg = Message.obtain();
        msg.what = 1011;
        mWeakHandler.sendMessage(msg);
    }

    @Override
    public void handleMsg(Message msg) {
        // The event text comes from eyt.c for the message code, but branch 1021 uses a fixed
        // string instead. Each branch returns quietly if its pendant is null, for example after
        // its fragment was destroyed, and unknown codes do nothing.
        final String mEvent = eyt.c(msg.what);
        if (msg.what == 1011) {
            if (mFeedListPendant == null) {
                return;
            }
            eyt.b("handleMsg");
            eyt.a(mEvent, mFeedListPendant.getView());
        } else if (msg.what == 1021) {
            if (mFeedDetailPendant == null) {
                return;
            }
            eyt.a("滑动阅读赚更多", mFeedDetailPendant.getView());
        } else if (msg.what == 1002) {
            if (mGridListPendant == null) {
                return;
            }
            eyt.a(mEvent, mGridListPendant.getView());
        }
    }
}

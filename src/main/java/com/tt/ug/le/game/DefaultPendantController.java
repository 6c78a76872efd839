/*
 * Host calls pass through runOnMain, which edits the tasks and runningTasks sets and then calls
 * updateTicking; updateTicking decides whether the tick runnable is posted. Each tick adds one
 * second to elapsedMs and either re-renders and re-posts itself or calls completeRound, which
 * stops ticking until onTaskFinished or a server update resets the round. loadTask fills
 * taskModel, roundMs and the counts from the fetched task, and the listener registered in the
 * constructor applies later updates. render derives each view's state from this shared state, and
 * views are held weakly and pruned in liveViews.
 */
package com.tt.ug.le.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.FloatPendantView;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 金币悬浮挂件的控制器。宿主按任务（tag）开始、暂停、停止计时；有任务在计时时进度每秒前进，
 * 计满一轮（单次观看时长）红包可领，点挂件打开计时红包页。轮长与剩余次数取自服务端的短剧计时任务
 * （ShortPlayTimerTaskFetcher），领奖后服务端给出的新值经 ShortPlayTaskModel 事件更新；宿主可用 startTimerWithDuration
 * 指定轮长。状态只在主线程改动，其它线程的调用转到主线程执行。
 */
class DefaultPendantController implements FloatPendantController {

    private static final String TAG = "DefaultPendantController";
    /**
     * Each tick adds a fixed 1000 ms whatever the real delay was, so a 30000 ms round finishes
     * after 30 ticks.
     */
    private static final long TICK_MS = 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak references let a page drop its view without this list keeping it alive; the
     * copy-on-write list allows liveViews to remove entries while iterating.
     */
    private final List<WeakReference<FloatPendantView>> views = new CopyOnWriteArrayList<>();
    /** Tasks started and not stopped; a paused task stays here. */
    private final Set<String> tasks = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** Tasks timing now. */
    private final Set<String> runningTasks = Collections.synchronizedSet(new LinkedHashSet<String>());

    private volatile FloatViewClickListener clickListener;
    private volatile boolean enabled = true;
    private volatile boolean showing = true;
    private volatile String currentPage;

    /** The server task; null until it has been fetched. */
    private volatile ShortPlayTimerTask taskModel;
    /**
     * Guards against a second fetch while one is in flight; both fetch callbacks clear it on the
     * main thread.
     */
    private boolean loading;
    /** Length of one round in ms; 0 while unknown. */
    private volatile long roundMs;
    /** Set when the host gave the round length, which then wins over the server's. */
    private boolean roundFromHost;
    private volatile long elapsedMs;
    private volatile int taskCount;
    /**
     * Counts down by one with each onTaskFinished, while taskCount keeps the last count given by
     * the host or server.
     */
    private volatile int residualCount;
    private volatile boolean redPacketReady;
    /**
     * True while the tick runnable is scheduled; it prevents posting the tick twice, which would
     * advance two seconds per real second.
     */
    private volatile boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Returns early when ticking was cleared before this already-queued run executed.
            if (!ticking) {
                return;
            }
            elapsedMs += TICK_MS;
            // Uses >= so that a shorter round set mid-round still finishes: with elapsedMs at
            // 20000, a new 15000 ms round completes on the next tick. The tick re-posts itself
            // only in the else branch.
            if (elapsedMs >= roundMs) {
                completeRound();
            } else {
                renderAll();
                mainHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    private final PendantModelListener modelListener = new PendantModelListener() {
        @Override
        public void onModelChanged(PendantEvent event) {
            if (event instanceof ShortPlayTaskModel) {
                ShortPlayTaskModel update = (ShortPlayTaskModel) event;
                Logger.d(TAG, "task updated: " + update);
                // A round length given by the host is kept; otherwise seconds become ms, so 30
                // becomes 30000.
                if (!roundFromHost && update.getViewingDuration() > 0) {
                    roundMs = update.getViewingDuration() * 1000L;
                }
                // Negative counts clamp to 0, which stops ticking and makes render show the
                // complete view.
                taskCount = Math.max(update.getResidualTaskCount(), 0);
                residualCount = taskCount;
                redPacketReady = false;
                // A server update restarts the round from zero and clears a pending red packet.
                elapsedMs = 0;
                renderAll();
                updateTicking();
            }
        }
    };

    DefaultPendantController() {
        // Registered at construction, so server updates reach the controller even before any view
        // is created.
        PendantStateHub.getInstance().addListener(modelListener);
    }

    @Override
    public IFloatPendantView createFloatView(Context context, PageProvider provider) {
        final FloatPendantView view = new FloatPendantView(context);
        view.setPage(provider);
        view.setFloatListener(clickListener);
        // Clicks are routed through DebouncedClickListener to onPendantClick.
        view.setOnClickListener(new DebouncedClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPendantClick(v.getContext());
            }
        }));
        views.add(new WeakReference<>(view));
        // Rendered at once, which shows the not-ready view until the server task has arrived.
        render(view);
        // Also retries the fetch if an earlier attempt failed.
        loadTask();
        return view;
    }

    @Override
    public void initWithPage(Context context, String page) {
        // Only records the page; views pick it up on their next render.
        currentPage = page;
        loadTask();
    }

    @Override
    public void setClickListener(FloatViewClickListener listener) {
        clickListener = listener;
        // Views created later get the listener in createFloatView.
        for (FloatPendantView view : liveViews()) {
            view.setFloatListener(listener);
        }
    }

    @Override
    public void startTimer(final String taskId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                tasks.add(taskId);
                runningTasks.add(taskId);
                // Ticking cannot begin until roundMs and residualCount are positive, which happens
                // once the task is fetched or the host supplies them.
                loadTask();
                renderAll();
                updateTicking();
            }
        });
    }

    @Override
    public void startTimerWithDuration(final String taskId, final long duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The duration is in ms and becomes roundMs as given; zero or negative keeps the
                // current length.
                if (duration > 0) {
                    roundMs = duration;
                    roundFromHost = true;
                }
                // Already on the main thread here, so the nested runOnMain runs startTimer inline.
                startTimer(taskId);
            }
        });
    }

    @Override
    public void startTimerWithDurationAndCount(final String taskId, final long duration, final int count) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Set before the duration so updateTicking inside startTimer sees the count; a
                // later fetch result or server update replaces these counts.
                taskCount = Math.max(count, 0);
                residualCount = taskCount;
                startTimerWithDuration(taskId, duration);
            }
        });
    }

    @Override
    public void setEnabled(final boolean enabled) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Disabling hides every view and stops the tick, but elapsedMs is kept.
                DefaultPendantController.this.enabled = enabled;
                renderAll();
                updateTicking();
            }
        });
    }

    @Override
    public boolean isFloatEnabled() {
        return enabled;
    }

    @Override
    public void stopTimer(final String taskId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Once no task remains, render shows the not-activated view; elapsed progress is
                // not reset.
                tasks.remove(taskId);
                runningTasks.remove(taskId);
                renderAll();
                updateTicking();
            }
        });
    }

    @Override
    public boolean isRedPacketReady() {
        return redPacketReady;
    }

    @Override
    public float getProgress() {
        // Read once into a local so the divisor checked above is the one used; 12000 of 30000
        // gives 0.4, capped at 1.
        long round = roundMs;
        if (round <= 0) {
            return 0f;
        }
        return Math.min(1f, elapsedMs / (float) round);
    }

    @Override
    public void pauseTimer(final String taskId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The task stays in tasks, so render still shows progress and resume can add it
                // back.
                runningTasks.remove(taskId);
                updateTicking();
            }
        });
    }

    @Override
    public String getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onPageEnter(String page) {
        showForPage(page);
    }

    @Override
    public void onPageExit(final String page) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // currentPage is cleared only when the page being left is the current one;
                // matching views are hidden directly, without renderAll.
                if (page != null && page.equals(currentPage)) {
                    currentPage = null;
                }
                for (FloatPendantView view : liveViews()) {
                    if (page != null && page.equals(view.getPage())) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public boolean isTaskEnabled() {
        // Requires the fetched task, at least one round left, and the pendant enabled.
        return enabled && taskModel != null && residualCount > 0;
    }

    /** Every paused task times again. */
    @Override
    public void resume() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Set semantics stop a task that is already running from being added twice.
                runningTasks.addAll(tasks);
                updateTicking();
            }
        });
    }

    @Override
    public void resumeForPage(String page) {
        showForPage(page);
        // Off the main thread both actions are posted to the same handler, so the page is shown
        // before timing resumes.
        resume();
    }

    @Override
    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Only visibility changes; ticking continues while hidden.
                showing = false;
                renderAll();
            }
        });
    }

    /** The round's red packet has been taken: one task fewer, a new round starts from zero. */
    @Override
    public void onTaskFinished(String taskId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                redPacketReady = false;
                elapsedMs = 0;
                // Clamped at 0: with 3 rounds left this gives 2 and a fresh round, and at 0
                // updateTicking stops and render shows complete.
                residualCount = Math.max(residualCount - 1, 0);
                renderAll();
                updateTicking();
            }
        });
    }

    @Override
    public void showForPage(final String page) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showing = true;
                currentPage = page;
                renderAll();
            }
        });
    }

    @Override
    public boolean isDebugMode() {
        return LuckyCatConfigManager.getInstance().isDebug();
    }

    @Override
    public int getResidualCount() {
        return residualCount;
    }

    @Override
    public boolean hasTask(String taskId) {
        return tasks.contains(taskId);
    }

    @Override
    public boolean isRunning() {
        return ticking;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /** Stops timing and forgets tasks, progress and views; the server task is kept. */
    @Override
    public void release() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mainHandler.removeCallbacks(tick);
                ticking = false;
                tasks.clear();
                runningTasks.clear();
                views.clear();
                redPacketReady = false;
                elapsedMs = 0;
            }
        });
    }

    @Override
    public int getTaskCount() {
        return taskCount;
    }

    /** Seconds of one round. */
    @Override
    public int getViewingDuration() {
        // Integer division drops partial seconds: 15500 ms gives 15.
        return (int) (roundMs / 1000L);
    }

    @Override
    public boolean isPendantVisible() {
        for (FloatPendantView view : liveViews()) {
            // isShown is true only when the view and its ancestors are visible and attached to a
            // window.
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Fetches the server task once; a failed fetch is tried again on the next start or view. */
    private void loadTask() {
        // Fetches at most once; a failure or a result that is not a ShortPlayTimerTask leaves
        // taskModel null, so a later call fetches again.
        if (taskModel != null || loading) {
            return;
        }
        loading = true;
        ShortPlayTimerTaskFetcher.INSTANCE.fetch(new AsyncResultCallback() {
            @Override
            public void onSuccess(final Object result) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (result instanceof ShortPlayTimerTask) {
                            applyTask((ShortPlayTimerTask) result);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        Logger.d(TAG, "load timer task failed, code = " + code + ", msg = " + msg);
                    }
                });
            }
        });
    }

    private void applyTask(ShortPlayTimerTask model) {
        taskModel = model;
        // Same rules as the server update, except elapsedMs and redPacketReady are left as they
        // are.
        if (!roundFromHost && model.getViewingDuration() > 0) {
            roundMs = model.getViewingDuration() * 1000L;
        }
        taskCount = Math.max(model.getResidualTaskCount(), 0);
        residualCount = taskCount;
        renderAll();
        updateTicking();
    }

    private void updateTicking() {
        // Any one condition failing stops the tick, for example residualCount reaching 0 or a red
        // packet waiting to be claimed.
        boolean shouldTick = enabled && !runningTasks.isEmpty() && roundMs > 0 && residualCount > 0
                && !redPacketReady;
        if (shouldTick && !ticking) {
            ticking = true;
            mainHandler.postDelayed(tick, TICK_MS);
        } else if (!shouldTick && ticking) {
            ticking = false;
            mainHandler.removeCallbacks(tick);
        }
    }

    private void completeRound() {
        // Pinning elapsedMs makes getProgress read exactly 1; the tick need not be removed because
        // it does not re-post after completing.
        elapsedMs = roundMs;
        redPacketReady = true;
        ticking = false;
        Logger.d(TAG, "round done, red packet ready.");
        for (FloatPendantView view : liveViews()) {
            render(view);
            view.showTips("点击领取红包", 2000L);
        }
    }

    private void onPendantClick(Context context) {
        ShortPlayTimerTask model = taskModel;
        // Clicks do nothing until a round is complete and the task is known.
        if (!redPacketReady || model == null) {
            return;
        }
        TimerRedPacketActivity.a.a(context, model);
        // The round counts as taken as soon as the page opens; the null taskId is unused by
        // onTaskFinished.
        onTaskFinished(null);
    }

    private void renderAll() {
        for (FloatPendantView view : liveViews()) {
            render(view);
        }
    }

    /**
     * Shown while enabled, not hidden and on the current page (any page when none is set); then:
     * not ready before the server task, done when no task is left, not activated while no task is
     * started, else the round's progress.
     */
    private void render(FloatPendantView view) {
        String page = currentPage;
        boolean visible = enabled && showing && (page == null || page.equals(view.getPage()));
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        if (taskModel == null) {
            view.showNotReadyView();
        } else if (residualCount <= 0) {
            view.showCompleteView();
        } else if (tasks.isEmpty()) {
            view.showNotActivatedView();
        } else {
            view.setProgress(getProgress());
        }
    }

    private List<FloatPendantView> liveViews() {
        List<FloatPendantView> alive = new ArrayList<>();
        Iterator<WeakReference<FloatPendantView>> it = views.iterator();
        while (it.hasNext()) {
            WeakReference<FloatPendantView> ref = it.next();
            FloatPendantView view = ref.get();
            // Cleared references are removed here; the copy-on-write iterator works on a snapshot,
            // so removing during iteration is allowed.
            if (view == null) {
                views.remove(ref);
            } else {
                alive.add(view);
            }
        }
        return alive;
    }

    private void runOnMain(Runnable action) {
        // On the main thread actions run inline, so nested calls such as
        // startTimerWithDurationAndCount into startTimer run in order, synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}

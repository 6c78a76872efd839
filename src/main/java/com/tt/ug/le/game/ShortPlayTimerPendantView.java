/*
 * A pendant view that counts watched seconds and reports when a viewing target is reached.
 * setModel supplies the target and the remaining task count, and onAttachedToWindow inflates the
 * layout and subscribes to PendantStateHub. start posts a self-rescheduling tick on the
 * main-thread Handler; each tick advances elapsedSeconds, redraws the ring and remaining-seconds
 * text, and on reaching viewingDuration stops and calls the done-once callback, then the
 * completion callback. pause and resume stop and restart ticking without resetting the count. Hub
 * model events replace the target and task count and, while tasks remain, reset the count;
 * detaching stops ticking and unsubscribes.
 */
package com.tt.ug.le.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CircleProgress;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * 短剧看时悬浮窗
 * 在悬浮窗上添加计时器，达标后，对外回调
 */
public class ShortPlayTimerPendantView extends RelativeLayout implements ITimerPendantView {

    private static final String TAG = "ShortPlayTimerPendantView";

    /**
     * Each tick adds exactly one to elapsedSeconds, so viewingDuration is counted in ticks of this
     * interval.
     */
    private static final long TIMER_INTERVAL_MS = 1000L;

    /**
     * Static and shared by every instance; each removeCallbacks call passes this instance's own
     * tickRunnable, so it cancels only this view's pending tick.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final static PendantStateHub dispatcher = PendantStateHub.getInstance();

    private CompletionCallback<?> completionCallback = null;
    private IDoneOnceCallback doneOnceCallback = null;
    private TimerPendantModel model;

    // 计时状态
    private volatile boolean timerRunning = false;
    /**
     * Seconds counted in the current run. start resets it, and so does a hub event while tasks
     * remain; pause and resume keep it.
     */
    private int elapsedSeconds = 0;
    /**
     * Copied from the model in setModel and replaced by hub events; start and resume refuse to run
     * while it is 0 or less.
     */
    private int residualTaskCount = 0;
    /**
     * Target seconds for one run, and also the ring's maximum once updateViewsForTasks sets it.
     */
    private int viewingDuration = 0;

    // 视图
    private CircleProgress progressView;    // 计时部件
    private TextView bubbleText;
    private TextView amountText;
    private TextView durationText;

    // 定时器跑动
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The count is incremented before the check. With viewingDuration 30, the 30th tick,
            // about 30 s after start, completes the run; with 0 or less, the first tick completes
            // it.
            elapsedSeconds++;

            // 更新 UI
            progressView.setProgress(elapsedSeconds);
            // Shows the remaining seconds, clamped at 0: at 12 of 30 the hint receives "18".
            durationText.setText(ZeusTransformUtils.getResources(
                    ShortPlayTimerPendantView.this, "com.byted.rewardx").getString(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint,"string","red_packet_view_duration_hint"),
                    String.valueOf(Math.max(viewingDuration - elapsedSeconds, 0))));

            Logger.d(TAG, "timer runnable running, mContinuousViewingDuration " + elapsedSeconds);

            // Completion fires once per run, on the tick where the count reaches or passes
            // viewingDuration.
            if (elapsedSeconds >= viewingDuration) {
                // 正常完成
                timerRunning = false;
                // 自动清理回调
                mainHandler.removeCallbacks(this);

                // The done-once callback runs before the completion callback, and either may be
                // unset.
                if (doneOnceCallback != null) {
                    doneOnceCallback.doneOnce();
                    Logger.d(TAG, "timer done, done once callback.");
                }
                if (completionCallback != null) {
                    completionCallback.onResult(null, 0, null);
                    Logger.d(TAG, "timer done, callback.");
                }
            } else {
                // The tick reposts only in this branch, so the chain ends at completion. A resume
                // after completion without a reset finishes on its first tick, because
                // elapsedSeconds is already at or past viewingDuration.
                mainHandler.postDelayed(this, TIMER_INTERVAL_MS);
            }
        }
    };

    // 数据变化回调
    private final PendantModelListener modelListener = new PendantModelListener() {
        @Override
        public void onModelChanged(PendantEvent event) {
            // Events of any other type are ignored.
            if (ZeusTransformUtils.instanceOf(event, ShortPlayTaskModel.class)) {
                viewingDuration = ((ShortPlayTaskModel) ZeusTransformUtils.preCheckCast(event,ShortPlayTaskModel.class,"com.byted.rewardx")).getViewingDuration();
                residualTaskCount = ((ShortPlayTaskModel) ZeusTransformUtils.preCheckCast(event,ShortPlayTaskModel.class,"com.byted.rewardx")).getResidualTaskCount();
                // Views are already bound here, because the listener is registered only after
                // initViews in onAttachedToWindow.
                updateViewsForTasks();

                Logger.d(TAG, "update model data, mVideoViewingDuration = " + viewingDuration
                        + ", mResidualTaskCount = " + residualTaskCount);
            }
        }
    };

    public ShortPlayTimerPendantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet)ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"), defStyleAttr);
    }

    /**
     * Chains through the two-argument constructor with null attributes to the three-argument one
     * with defStyleAttr 0.
     */
    public ShortPlayTimerPendantView(Context context) {
        this((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) ZeusTransformUtils.preCheckCast(null,AttributeSet.class,"com.byted.rewardx"));
    }

    public ShortPlayTimerPendantView(Context context, AttributeSet attrs) {
        this((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet)ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"), 0);
    }

    @Override
    public boolean start() {
        Logger.d(TAG, "start invoked. mModel = " + model
                + ", mResidualTaskCount = " + residualTaskCount
                + ", mTimerRunning = " + timerRunning);
        // A model must be set through setModel before start; resume has no such check.
        if (model == null) {
            Logger.d(TAG, "model is null, just return false.");
            return false;
        }
        Logger.d(TAG, "start invoked, mResidualTaskCount = " + residualTaskCount);

        if (residualTaskCount <= 0) {
            Logger.d(TAG, "residualTaskCount <= 0, just return false");
            return false;
        }

        // Refusing a second start keeps a single tick chain on the handler.
        if (timerRunning){
            Logger.d(TAG, "had started timer, just return false");
            return false;
        }else {
            timerRunning = true;
        }

        // 重置计数
        elapsedSeconds = 0;
        // The first tick comes a full interval after start, so elapsedSeconds becomes 1 after one
        // second, not immediately.
        mainHandler.postDelayed(tickRunnable, TIMER_INTERVAL_MS);
        return true;
    }

    @Override
    public void resume() {
        Logger.d(TAG, "resume invoked. mTimerRunning = " + timerRunning
                + ", mResidualTaskCount = " + residualTaskCount);

        // resume continues from the current count. Paused at 12, the first tick after resuming
        // gives 13, a full interval later, because the partial second before the pause is dropped.
        if (timerRunning) {
            Logger.d(TAG, "already started, just return.");
            return;
        }
        // The flag is set after the task-count check, only when a tick is actually posted.
        if (residualTaskCount <= 0) {
            Logger.d(TAG, "resume, residualTaskCount <= 0, just return false");
            return;
        }

        timerRunning = true;
        mainHandler.postDelayed(tickRunnable, TIMER_INTERVAL_MS);
    }

    @Override
    public void pause() {
        Logger.d(TAG, "pause invoked. mTimerRunning = " + timerRunning);
        if (!timerRunning) {
            Logger.d(TAG, "Not started yet, just return.");
            return;
        }

        // Removing the pending tick stops counting; elapsedSeconds keeps its value for resume.
        mainHandler.removeCallbacks(tickRunnable);
        timerRunning = false;
    }


    @Override
    public void setDoneOnceCallback(IDoneOnceCallback doneOnceCallback) {
        this.doneOnceCallback = (IDoneOnceCallback)ZeusTransformUtils.wrapperContextForParams(doneOnceCallback, IDoneOnceCallback.class, "com.byted.rewardx");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are bound before the listener is added, so hub events reach updateViewsForTasks
        // only after the views exist.
        initViews();

        // 监听数据变化
        dispatcher.addListener(modelListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "ShortPlayTimerPendantView onDetachedFromWindow");
        // Clearing the flag together with the pending tick lets start or resume post again after
        // reattachment; elapsedSeconds is kept.
        timerRunning = false;
        mainHandler.removeCallbacks(tickRunnable);
        dispatcher.removeListener(modelListener);
    }

    public <T> void setTimerCompletionCallback(CompletionCallback<T> callback) {
        // Stored as a raw callback; the timer calls onResult(null, 0, null), so no value of type T
        // is passed.
        this.completionCallback = (CompletionCallback)ZeusTransformUtils.wrapperContextForParams(callback, CompletionCallback.class, "com.byted.rewardx");
    }

    public void setModel(TimerPendantModel model) {
        this.model = model;
        // Only the fields are set here; the views show the model on the next initViews, which runs
        // on attach.
        this.residualTaskCount = model.getResidualTaskCount();
        this.viewingDuration = this.model.getViewingDuration();
        Logger.d(TAG, "init, model = " + model + ", mResidualTaskCount = " + residualTaskCount);
    }

    private void initViews() {
        Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewardx"), Context.class,"com.byted.rewardx");
        // progressView stays bound after the first attach, so reattaching reuses the inflated
        // layout instead of inflating it again. The find calls below rebind the fields each time.
        if (progressView == null) {
            ZeusTransformUtils.inflate(
                    LayoutInflater.from(context),ZeusTransformUtils.mapRes(R.layout.view_short_play_pendant,"layout","view_short_play_pendant"),this,true, "com.byted.rewardx");
        }

        bubbleText = (TextView)ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.textview_bubble,"id","textview_bubble")), TextView.class,"com.byted.rewardx");
        progressView = (CircleProgress)ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.circle_progress,"id","circle_progress")), CircleProgress.class,"com.byted.rewardx");
        amountText = (TextView)ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.red_packet_amount,"id","red_packet_amount")), TextView.class,"com.byted.rewardx");
        durationText = (TextView)ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.textview_view_duration,"id","textview_view_duration")), TextView.class,"com.byted.rewardx");

        // Without a model, the views keep their layout defaults.
        if (model != null) {
            bubbleText.setText(model.getBubbleText());
            progressView.setMaxProgress(model.getViewingDuration());
            amountText.setText(String.valueOf(model.getAmount() / 100));

            durationText.setText(ZeusTransformUtils.getResources(
                    this, "com.byted.rewardx").getString(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint,"string","red_packet_view_duration_hint"),
                    String.valueOf(model.getViewingDuration())));

            // With no tasks left, the finished hint replaces the duration text set just above, the
            // ring is full and the bubble is hidden.
            if (model.getResidualTaskCount() <= 0) {
                durationText.setText(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint_1,"string","red_packet_view_duration_hint_1"));
                progressView.setProgress(model.getViewingDuration());
                bubbleText.setVisibility(GONE);
            }
        }
    }

    private void updateViewsForTasks() {
        // Mirrors the finished state from initViews; the running flag and any pending tick are
        // left as they are.
        if (residualTaskCount <= 0) {
            durationText.setText(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint_1,"string","red_packet_view_duration_hint_1"));
            progressView.setMaxProgress(viewingDuration);
            progressView.setProgress(viewingDuration);
            bubbleText.setVisibility(GONE);
        } else {
            durationText.setText(ZeusTransformUtils.getResources(
                    this, "com.byted.rewardx").getString(ZeusTransformUtils.mapRes(R.string.red_packet_view_duration_hint,"string","red_packet_view_duration_hint"),
                    String.valueOf(viewingDuration)));
            progressView.setMaxProgress(viewingDuration);
            // With tasks remaining, the count restarts at 0 for the new target and a running timer
            // keeps ticking toward it. At 10 of 30, an event carrying 60 sets the count to 0, and
            // completion comes 60 ticks later.
            elapsedSeconds = 0;
            progressView.setProgress(0);
        }
    }

    @Override
    public View getView() {
        // Returns the layout itself as the pendant's view.
        return this;
    }
}

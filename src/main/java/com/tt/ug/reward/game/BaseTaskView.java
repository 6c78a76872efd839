/*
 * The base of task entrances. getView inflates getLayoutId once, caches the root and calls
 * onViewCreated. findViewById goes through getView, so the first lookup also inflates. The helper
 * methods debounce clicks, show toasts, open schemas and drive a task's reward through
 * RewardManager. goTask checks the task and, when a schema comes back, opens it through goReward.
 * doTask runs goTask and then checks the task again to hand over the fresh extra.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.le.game.LuckyCatCore;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 任务入口的基类：第一次 getView 时按 getLayoutId 加载布局并回调 onViewCreated；
 * 提供查询、领取任务奖励和打开页面的方法，结果都在主线程回调。
 */
public abstract class BaseTaskView implements ITaskEntrance {

    private static final String TAG = "TaskEntrance";
    /** 两次点击至少间隔这么久 */
    private static final long CLICK_INTERVAL_MS = 500;

    private final Context context;
    private final String taskKey;
    private View rootView;
    /**
     * A value of 0 means no click has been recorded yet, so the first click is never blocked.
     */
    private long lastClickTime;

    public BaseTaskView(Context context) {
        this(context, null);
    }

    /**
     * taskKey may be null through the one-argument constructor. The reward methods take their own
     * taskKey argument rather than reading this field.
     */
    public BaseTaskView(Context context, String taskKey) {
        this.context = context;
        this.taskKey = taskKey;
    }

    public abstract int getLayoutId();

    /** 布局加载后回调一次 */
    public void onViewCreated(View view) {
    }

    /** 重新拉取入口状态 */
    public void refresh() {
    }

    public Context getContext() {
        return context;
    }

    public String getTaskKey() {
        return taskKey;
    }

    @Override
    public View getView() {
        if (rootView == null) {
            // With a null parent, the layout root's XML layout params are not applied until a
            // container adds the view.
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            onViewCreated(rootView);
        }
        return rootView;
    }

    /**
     * Calling this before the view exists inflates the layout first.
     */
    public <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * There is no separate cache: this is a plain lookup on the root view, and clearViewCache has
     * nothing to clear.
     */
    public View findCachedView(int id) {
        return findViewById(id);
    }

    public void clearViewCache() {
    }

    /** 距上次点击不足间隔时返回 true；否则记下这次点击 */
    public boolean isClickBlocked() {
        // elapsedRealtime is used so that wall-clock changes cannot shorten or stretch the
        // interval.
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 1000 and 1300 ms are less than 500 ms apart, so the second is
        // blocked. A blocked click does not update lastClickTime, so a third click at 1600 ms
        // passes, since it is 600 ms after 1000.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void showToast(String msg) {
        UiHelper.getInstance().showToast(context, msg);
    }

    /** 打开页面，打开后回调 done */
    public void openSchema(SchemaModel model, Function0<Unit> done) {
        // done is invoked whether or not the schema opened; the result is only logged.
        boolean opened = LuckyCatCore.getInstance().openSchema(context, model);
        Logger.d(TAG, "openSchema " + model.getUrl() + ", opened = " + opened);
        done.invoke();
    }

    /** 查询任务奖励，成功时把结果里的 extra 交给 callback；失败只记日志 */
    public void requestReward(final String taskKey, final Function1<JSONObject, Unit> callback) {
        RewardManager.getInstance().checkReward(taskKey, new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult result) {
                JSONObject extra = result.getExtra();
                // A missing extra becomes an empty JSONObject, so callback never receives null.
                callback.invoke(extra != null ? extra : new JSONObject());
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure callback is never called, so a caller waiting on it gets no answer.
                Logger.d(TAG, "check reward " + taskKey + " failed: " + code + ", " + msg);
            }
        });
    }

    /** 领取任务奖励，再把领取后的任务状态交给 callback；任何一步失败时交一个空的 JSONObject */
    public void doTask(final String taskKey, final Function1<JSONObject, Unit> callback) {
        // The second checkReward runs after goTask finishes, whatever its outcome, to report the
        // task's state after the attempt.
        goTask(taskKey, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RewardManager.getInstance().checkReward(taskKey, new ICheckRewardCallback() {
                    @Override
                    public void onSuccess(CheckRewardResult result) {
                        JSONObject extra = result.getExtra();
                        callback.invoke(extra != null ? extra : new JSONObject());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed recheck still calls back with an empty object, so doTask's
                        // caller always hears back exactly once.
                        callback.invoke(new JSONObject());
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /** 查询任务，有领取入口就去领取；结束后（成功或失败）回调 done */
    public void goTask(final String taskKey, final Function0<Unit> done) {
        RewardManager.getInstance().checkReward(taskKey, new ICheckRewardCallback() {
            @Override
            public void onSuccess(CheckRewardResult result) {
                String schema = result.getSchema();
                // An empty or null schema means there is nothing to receive; done is still called.
                if (TextUtils.isEmpty(schema)) {
                    Logger.d(TAG, "task " + taskKey + " has nothing to receive");
                    done.invoke();
                    return;
                }
                // The schema string becomes the URL of the model passed to goReward.
                SchemaModel model = new SchemaModel.Builder().setUrl(schema).build();
                RewardManager.getInstance().goReward(context, model, new IGoRewardCallback() {
                    @Override
                    public void onSuccess(JSONObject extra, IExposeView exposeView) {
                        // The extra and expose view from goReward are dropped; only completion is
                        // signalled.
                        done.invoke();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger.d(TAG, "go reward " + taskKey + " failed: " + code + ", " + msg);
                        done.invoke();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.d(TAG, "check reward " + taskKey + " failed: " + code + ", " + msg);
                // Every path through goTask ends in exactly one done call.
                done.invoke();
            }
        });
    }
}

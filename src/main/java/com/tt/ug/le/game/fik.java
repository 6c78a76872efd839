package com.tt.ug.le.game;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.BaseTaskFragment;
import com.tt.ug.reward.game.CrashHandler;
import com.tt.ug.reward.game.HtmlManager;
import com.tt.ug.reward.game.LifeCycleManager;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.LuckycatTracker;
import com.tt.ug.reward.game.MainHandler;
import com.tt.ug.reward.game.SchemaRouter;
import com.tt.ug.reward.game.TaskExecutor;
import com.tt.ug.reward.game.TaskTabFragment;

import org.json.JSONObject;

/**
 * The SDK core behind LuckyCatServiceImpl: init, login state, the task tab, the host's reward,
 * cpm and notice listeners, task rewards and schema opening. The version fields are the plug-in's
 * (LuckyCatSDK).
 */
public class fik {

    private static final String TAG = "LuckyCatCore";

    /** version code, name and short name of the plug-in */
    public static final int c = LuckyCatSDK.getPluginVersionCode();
    public static final String a_3 = LuckyCatSDK.getPluginVersionName();
    public static final String b = LuckyCatSDK.getPluginVersionNameShort();

    /** the task key has no route in this build */
    public static final int ERROR_TASK_NOT_SUPPORTED = -1;
    /** the schema could not be opened */
    public static final int ERROR_OPEN_FAILED = -2;
    /** empty or unreadable answer of the server (as the other message requests) */
    public static final int ERROR_NO_DATA = 90001;
    public static final int ERROR_REQUEST = 90003;

    private static final String NOTICE_PATH = "/v1/message/list";

    private static final fik INSTANCE = new fik();

    private boolean crashHandlerInstalled;
    private volatile Boolean login;

    public static fik a() {
        return INSTANCE;
    }

    /**
     * SDK init: the configuration centre first, then what starts with the SDK: the main handler,
     * the activity tracking, the crash handler that closes SDK activities, and the preload of the
     * task page html.
     */
    public void a(Application application, LuckyCatConfig config) {
        LuckyCatConfigManager.getInstance().init(application, config);
        MainHandler.initialize();
        LifeCycleManager.getInstance().init(application);
        synchronized (this) {
            if (!crashHandlerInstalled) {
                CrashHandler.INSTANCE.install();
                crashHandlerInstalled = true;
            }
        }
        preloadTaskPage();
        LuckycatTracker.getInstance().init();
        Logger.d(TAG, "init done, plug-in version " + a_3);
    }

    /** The host's login state; when it changes, the task page is preloaded and reloaded for the new user. */
    public void a(boolean isLogin) {
        Boolean old = login;
        login = isLogin;
        if (old != null && old == isLogin) {
            return;
        }
        preloadTaskPage();
        BaseTaskFragment.refreshAll();
    }

    /** A new task tab page. */
    public ITaskTabFragment d() {
        return new TaskTabFragment();
    }

    public void a(ITaskRewardListener listener) {
        SchemaRouter.getInstance().addTaskRewardListener(listener);
    }

    public void b(ITaskRewardListener listener) {
        SchemaRouter.getInstance().removeTaskRewardListener(listener);
    }

    public void a(ICpmCallback callback) {
        SchemaRouter.getInstance().setCpmCallback(callback);
    }

    public void b() {
        SchemaRouter.getInstance().setCpmCallback(null);
    }

    /**
     * Notice info: the message list of the "notice" scene, asked on the task executor; the callback
     * gets its data object (or the error) on the main thread.
     */
    public void a(final IGetNoticeInfoCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestNoticeInfo(callback);
            }
        });
    }

    /**
     * Whether the reward of a task can be claimed; the result's schema goes to goReward. Task keys
     * are routed by kind: "sign_in" (SigninHelper), "treasure" (TreasureManager.checkRewardTreasure),
     * keys with "crosszone_zlink" (CrossZoneZlinkManager.checkReward), other keys as reward-video
     * tasks (RewardVideoManager.checkRewardVideo). None of these managers is in this build yet, so
     * every key is answered ERROR_TASK_NOT_SUPPORTED.
     */
    public void a(String taskKey, ICheckRewardCallback callback) {
        if (callback == null) {
            return;
        }
        Logger.e(TAG, "checkTaskReward: no route for task " + taskKey);
        callback.onFail(ERROR_TASK_NOT_SUPPORTED, "task not supported: " + taskKey);
    }

    /**
     * Claims a reward by the schema of checkTaskReward (model.getUrl()). A task schema
     * (intent://get_reward, intent://crosszone_zlink, intent://start_reward_video) goes to its task
     * manager, none of which is in this build yet (ERROR_TASK_NOT_SUPPORTED); a page schema or web
     * address opens its page and succeeds with no extra.
     */
    public void a(Context context, SchemaModel model, IGoRewardCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.getFirst(), IGoRewardCallback.CODE_CONTEXT_ILLEGAL.getSecond());
            }
            return;
        }
        String schema = model != null ? model.getUrl() : null;
        if (!TextUtils.isEmpty(schema) && "intent".equals(Uri.parse(schema).getScheme())) {
            Logger.e(TAG, "goReward: no route for " + schema);
            if (callback != null) {
                callback.onFail(ERROR_TASK_NOT_SUPPORTED, "task not supported: " + schema);
            }
            return;
        }
        boolean opened = SchemaRouter.getInstance().openSchema(context, model);
        if (callback == null) {
            return;
        }
        if (opened) {
            callback.onSuccess(null, null);
        } else {
            callback.onFail(ERROR_OPEN_FAILED, "open schema failed");
        }
    }

    public boolean a(Context context, String schema) {
        return SchemaRouter.getInstance().openSchema(context, schema);
    }

    public boolean a(Context context, SchemaModel model) {
        return SchemaRouter.getInstance().openSchema(context, model);
    }

    private void preloadTaskPage() {
        String url = LuckyCatConfigManager.getInstance().getTaskTabUrl();
        if (!TextUtils.isEmpty(url)) {
            HtmlManager.INSTANCE.preload(url);
        }
    }

    private void requestNoticeInfo(IGetNoticeInfoCallback callback) {
        LuckyCatConfig config = LuckyCatConfigManager.getInstance().getConfig();
        ILuckyCatNetworkConfig network = config != null ? config.getNetworkConfig() : null;
        if (network == null) {
            postNoticeFailure(callback, ERROR_REQUEST, "not initialized");
            return;
        }
        String url = Uri.parse(network.getHost() + "/" + network.getUrlPrefix() + NOTICE_PATH).buildUpon()
                .appendQueryParameter("scene", "notice").toString();
        try {
            NetResponse response = LuckyCatConfigManager.getInstance().executeGet(20480, url);
            if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getContent())) {
                postNoticeFailure(callback, ERROR_NO_DATA, "empty response");
                return;
            }
            JSONObject body = new JSONObject(response.getContent());
            int errNo = body.optInt("err_no", 0);
            final JSONObject data = body.optJSONObject("data");
            if (errNo != 0) {
                postNoticeFailure(callback, errNo, body.optString("err_tips"));
            } else if (data == null) {
                postNoticeFailure(callback, ERROR_NO_DATA, "data empty");
            } else {
                final IGetNoticeInfoCallback cb = callback;
                MainHandler.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSuccess(data);
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryNoticeInfo failed", e);
            postNoticeFailure(callback, ERROR_REQUEST, e.getMessage());
        }
    }

    private static void postNoticeFailure(final IGetNoticeInfoCallback callback, final int code, final String msg) {
        MainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }
}

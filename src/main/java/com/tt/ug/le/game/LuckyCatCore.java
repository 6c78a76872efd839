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
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.reward_video.RewardVideoManager;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tt.ug.reward.game.BaseTaskFragment;
import com.tt.ug.reward.game.CrashHandler;
import com.tt.ug.reward.game.CrossZoneZlinkManager;
import com.tt.ug.reward.game.HtmlManager;
import com.tt.ug.reward.game.LifeCycleManager;
import com.tt.ug.reward.game.LocalPushEntry;
import com.tt.ug.reward.game.LuckyCatConfigManager;
import com.tt.ug.reward.game.LuckycatTracker;
import com.tt.ug.reward.game.MainHandler;
import com.tt.ug.reward.game.SchemaRouter;
import com.tt.ug.reward.game.SigninHelper;
import com.tt.ug.reward.game.TaskExecutor;
import com.tt.ug.reward.game.TaskTabFragment;
import com.tt.ug.reward.game.TreasureManager;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The SDK core behind LuckyCatServiceImpl: init, login state, the task tab, the host's reward,
 * cpm and notice listeners, task rewards and schema opening. The version fields are the plug-in's
 * (LuckyCatSDK).
 */
public class LuckyCatCore {

    private static final String TAG = "LuckyCatCore";

    /** version code, name and short name of the plug-in */
    public static final int PLUGIN_VERSION_CODE = LuckyCatSDK.getPluginVersionCode();
    public static final String PLUGIN_VERSION_NAME = LuckyCatSDK.getPluginVersionName();
    public static final String PLUGIN_VERSION_NAME_SHORT = LuckyCatSDK.getPluginVersionNameShort();

    private static final String TASK_SIGN_IN = "sign_in";
    private static final String TASK_TREASURE = "treasure";
    private static final String TASK_ZLINK = "crosszone_zlink";

    /** the task key or schema has no route */
    public static final int ERROR_TASK_NOT_SUPPORTED = -1;
    /** the schema could not be opened */
    public static final int ERROR_OPEN_FAILED = -2;
    /** empty or unreadable answer of the server (as the other message requests) */
    public static final int ERROR_NO_DATA = 90001;
    public static final int ERROR_REQUEST = 90003;

    private static final String NOTICE_PATH = "/v1/message/list";

    private static final LuckyCatCore INSTANCE = new LuckyCatCore();

    private boolean crashHandlerInstalled;
    private volatile Boolean login;

    public static LuckyCatCore getInstance() {
        return INSTANCE;
    }

    /**
     * SDK init: the configuration centre first, then what starts with the SDK: the main handler,
     * the init push with the host's push callback (shown once the activity tracking runs), the
     * activity tracking, the crash handler that closes SDK activities, and the preload of the task
     * page html.
     */
    public void init(Application application, LuckyCatConfig config) {
        LuckyCatConfigManager.getInstance().init(application, config);
        MainHandler.initialize();
        LocalPushEntry.INSTANCE.startOnInit(config.getPushCallback());
        LifeCycleManager.getInstance().init(application);
        synchronized (this) {
            if (!crashHandlerInstalled) {
                CrashHandler.INSTANCE.install();
                crashHandlerInstalled = true;
            }
        }
        preloadTaskPage();
        LuckycatTracker.getInstance().init();
        Logger.d(TAG, "init done, plug-in version " + PLUGIN_VERSION_NAME);
    }

    /** The host's login state; when it changes, the task page is preloaded and reloaded for the new user. */
    public void onAccountRefresh(boolean isLogin) {
        Boolean old = login;
        login = isLogin;
        if (old != null && old == isLogin) {
            return;
        }
        preloadTaskPage();
        BaseTaskFragment.refreshAll();
    }

    /** A new task tab page. */
    public ITaskTabFragment createTaskTabFragment() {
        return new TaskTabFragment();
    }

    public void registerTaskRewardListener(ITaskRewardListener listener) {
        SchemaRouter.getInstance().addTaskRewardListener(listener);
    }

    public void unregisterTaskRewardListener(ITaskRewardListener listener) {
        SchemaRouter.getInstance().removeTaskRewardListener(listener);
    }

    public void registerCpmListener(ICpmCallback callback) {
        SchemaRouter.getInstance().setCpmCallback(callback);
    }

    public void unregisterCpmListener() {
        SchemaRouter.getInstance().setCpmCallback(null);
    }

    /**
     * Notice info: the message list of the "notice" scene, asked on the task executor; the callback
     * gets its data object (or the error) on the main thread.
     */
    public void queryNoticeInfo(final IGetNoticeInfoCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestNoticeInfo(callback);
            }
        });
    }

    /**
     * Whether the reward of a task can be claimed; the result's schema goes to goReward. Task keys
     * are routed by kind: "sign_in" (SigninHelper.checkSigninStatus: status 1 once today is signed),
     * "treasure" (TreasureManager.checkRewardTreasure), keys with "crosszone_zlink"
     * (CrossZoneZlinkManager.checkReward), other keys as reward-video tasks
     * (RewardVideoManager.checkRewardVideo), which fail for a key the server has no rit for.
     */
    public void checkTaskReward(String taskKey, ICheckRewardCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(taskKey)) {
            callback.onFail(ERROR_TASK_NOT_SUPPORTED, "task not supported: " + taskKey);
        } else if (TASK_SIGN_IN.equals(taskKey)) {
            checkSignIn(taskKey, callback);
        } else if (TASK_TREASURE.equals(taskKey)) {
            TreasureManager.INSTANCE.checkRewardTreasure(taskKey, callback);
        } else if (taskKey.contains(TASK_ZLINK)) {
            CrossZoneZlinkManager.INSTANCE.checkReward(taskKey, callback);
        } else {
            RewardVideoManager.INSTANCE.checkRewardVideo(taskKey, callback);
        }
    }

    /**
     * Claims a reward by the schema of checkTaskReward (model.getUrl()). A task schema goes to its
     * task: intent://get_reward (task_key sign_in: SigninHelper.fetchSigninDetail; treasure:
     * TreasureManager.goRewardTreasure), intent://crosszone_zlink (CrossZoneZlinkManager.goReward),
     * intent://start_reward_video (RewardVideoManager.startRewardVideo); another intent schema is
     * not supported. A page schema or web address opens its page and succeeds with no extra.
     */
    public void goReward(Context context, SchemaModel model, IGoRewardCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.getFirst(), IGoRewardCallback.CODE_CONTEXT_ILLEGAL.getSecond());
            }
            return;
        }
        String schema = model != null ? model.getUrl() : null;
        if (isTaskSchema(schema)) {
            goTaskReward(context, schema, callback);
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

    private static boolean isTaskSchema(String schema) {
        return !TextUtils.isEmpty(schema) && "intent".equals(Uri.parse(schema).getScheme());
    }

    private void goTaskReward(Context context, String schema, IGoRewardCallback callback) {
        Uri uri = Uri.parse(schema);
        String host = uri.getHost();
        String taskKey = uri.getQueryParameter("task_key");
        if ("get_reward".equals(host) && TASK_TREASURE.equals(taskKey)) {
            TreasureManager.INSTANCE.goRewardTreasure(context, schema, callback);
        } else if ("get_reward".equals(host) && TASK_SIGN_IN.equals(taskKey)) {
            SigninHelper.INSTANCE.fetchSigninDetail(context, callback);
        } else if (TASK_ZLINK.equals(host) && !TextUtils.isEmpty(taskKey)) {
            CrossZoneZlinkManager.INSTANCE.goReward(context, taskKey, uri.getQueryParameter("task_url"),
                    "true".equals(uri.getQueryParameter("completed")), callback);
        } else if ("start_reward_video".equals(host) && !TextUtils.isEmpty(taskKey)) {
            RewardVideoManager.INSTANCE.startRewardVideo(context, taskKey, uri.getQueryParameter("rit_id"), callback);
        } else {
            Logger.e(TAG, "goReward: no route for " + schema);
            if (callback != null) {
                callback.onFail(ERROR_TASK_NOT_SUPPORTED, "task not supported: " + schema);
            }
        }
    }

    /** Status 0 with the claim schema while today can be signed, else 1. */
    private void checkSignIn(final String taskKey, final ICheckRewardCallback callback) {
        SigninHelper.INSTANCE.checkSigninStatus(new Function2<Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean canSign, String msg) {
                callback.onSuccess(new CheckRewardResult(taskKey, canSign ? 0 : 1,
                        "intent://get_reward?task_key=" + TASK_SIGN_IN, null));
                return Unit.INSTANCE;
            }
        });
    }

    public boolean openSchema(Context context, String schema) {
        if (isTaskSchema(schema)) {
            return openSchema(context, new SchemaModel.Builder().setUrl(schema).build());
        }
        return SchemaRouter.getInstance().openSchema(context, schema);
    }

    /** A task schema (intent://) claims its reward as goReward does, the result only logged. */
    public boolean openSchema(Context context, SchemaModel model) {
        if (model != null && isTaskSchema(model.getUrl())) {
            goReward(context, model, new IGoRewardCallback() {
                @Override
                public void onSuccess(JSONObject extra, IExposeView exposeView) {
                    Logger.d(TAG, "openSchema: rewarded " + model.getUrl());
                }

                @Override
                public void onFail(int code, String msg) {
                    Logger.d(TAG, "openSchema: " + model.getUrl() + " failed: " + code + ", " + msg);
                }
            });
            return context != null;
        }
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

/*
 * Declares the calls the host side makes into the LuckyCat plug-in. It takes setup with a
 * LuckyCatConfig, settings data and account state, then creates and drives pendant views, queries
 * and updates tasks and rewards, registers listeners, opens schemas and passes WeChat tokens. Most
 * results come back through callback interfaces, and only a few queries return a value directly.
 * Listener registrations come with matching unregister calls.
 */
package com.bytedance.ug.sdk.luckycat.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;

import org.json.JSONObject;

/**
 * LuckyCat 插件服务：宿主调用经由此接口进入插件。
 */
public interface ILuckyCatService {

    void init(Application application, LuckyCatConfig luckyCatConfig);

    /** 下发的 settings 数据 */
    void onSettingData(JSONObject data);

    void onAccountRefresh(boolean isLogin);

    void setIsNewUser(boolean isNewUser);

    /**
     * Start and stop are keyed by the same page tag, so the tag passed here must match the one
     * given to stopPendantView.
     */
    void startPendantView(String tag);

    void stopPendantView(String tag);

    /**
     * Both durations are plain ints, and the interface gives no unit.
     */
    int getArticleNotifyDuration();

    int getVideoNotifyDuration();

    boolean isPendantTaskDone();

    /** 红点数据，没有时为 null */
    JSONObject getRedDotData();

    void startRedDot();

    /**
     * This synchronous form returns the floating pendant for a page. The overload below delivers a
     * view of the caller's chosen type through a callback instead.
     */
    IFloatPendantView createPendantView(Context context, String page);

    <T extends IPendantView> void createPendantView(PendantConfig config, IPendantViewCreatedCallback<T> callback);

    ITaskTabFragment getTaskTabFragment();

    void tryShowRedPacket(Context context, IRedCallback callback);

    void tryShowPush(Activity activity, AbsPushCallback callback);

    /** 一次性任务完成 */
    void updateOneTimeTaskDone(String taskKey, boolean showToast, IUpdateOneTimeTaskCallback callback,
                               int step, TaskExtra taskExtra);

    /** 多次性任务上报进度 */
    void updateMultiTimeTask(String taskKey, boolean showToast, int progressValue,
                             IUpdateMultiTimeTaskCallback callback, TaskExtra taskExtra);

    /**
     * Looks up a task by the same taskKey used for updates, and the answer arrives only through
     * the callback.
     */
    void getOneTimeTaskStatus(String taskKey, IOneTimeTaskCallback callback);

    void getMultiTimeTaskProgress(String taskKey, IMultiTimeTaskCallback callback);

    /**
     * Takes the listener instance, so unregisterTaskRewardListener needs that same instance to
     * remove it.
     */
    void registerTaskRewardListener(ITaskRewardListener listener);

    void unregisterTaskRewardListener(ITaskRewardListener listener);

    void registerRewardQueryListener(IRewardChangeListener callback);

    void unregisterRewardQueryListener(IRewardChangeListener callback);

    void queryCurrentReward(IGetRewardOneTimeCallback callback);

    void queryNoticeInfo(IGetNoticeInfoCallback callback);

    void registerCpmListener(ICpmCallback callback);

    /**
     * Takes no argument, unlike unregisterTaskRewardListener and unregisterRewardQueryListener.
     */
    void unregisterCpmListener();

    /**
     * The type string selects the request, data carries its body, and the reply comes through the
     * callback.
     */
    void requestCommon(String type, JSONObject data, IRequestCommonCallback callback);

    void registerCommonListener(ICommonListenerCallback callback);

    void unregisterCommonListener();

    ITaskEntrance getTaskEntrance(Activity activity, String taskKey);

    void checkTaskReward(String taskKey, ICheckRewardCallback callback);

    void goReward(Context context, SchemaModel model, IGoRewardCallback callback);

    /**
     * The boolean result is the only report of whether the schema string was handled.
     */
    boolean openSchema(Context context, String schema);

    /**
     * This form takes a parsed SchemaModel instead of a raw schema string.
     */
    boolean openSchema(Context context, SchemaModel model);

    /**
     * Takes the three token parts from the host's own WeChat sign-in, and clearWXTokenCache is its
     * counterpart.
     */
    void transmitWxTokenToSDK(String accessToken, String refreshToken, String openId);

    void clearWXTokenCache();

    void preloadWebview();
}

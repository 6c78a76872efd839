/*
 * Process-wide singleton that keeps the host's application context and forwards most other calls
 * to SdkFacade: login state, user id, events, logs, session token, HTTP requests and the login
 * flow. Its only state is appContext, set by initContext, which FloatPendantFacade.init calls;
 * isValid reports whether that has happened. isEnabled and isDebugEnabled return constants.
 */
package com.tt.ug.le.game;

import android.app.Activity;
import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

/**
 * 管理器
 * LuckyCat SDK 管理类
 */
public class LuckyCatManager {
    
    /**
     * The holder class is initialized only when getInstance first touches it, and JVM class
     * initialization runs once, so the single instance is created lazily without explicit locking.
     */
    static class SingletonHolder {
        private static LuckyCatManager INSTANCE = new LuckyCatManager();

        private SingletonHolder() {}
    }

    public static LuckyCatManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LuckyCatManager() {}

    private Context appContext;
    /**
     * 保存应用 Context
     */
    public void initContext(Context context) {
        Context host = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        // A null context leaves any previously stored context unchanged.
        if (host == null) return;
        // Stores the wrapped application context derived from the argument, not the argument
        // itself.
        appContext = ZeusTransformUtils.wrapperContext((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getApplicationContext(), "com.byted.rewardx"), Context.class,"com.byted.rewardx"), "com.byted.rewardx");
    }

    /**
     * 获取Context
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * Whether the SDK has been started: init has handed this manager the host's context.
     */
    public boolean isValid() {
        return appContext != null;
    }

    /**
     * 是否已登录
     * @return 是否已经登录
     */
    public boolean isLoggedIn() {
        return SdkFacade.getInstance().isLoggedIn();
    }

    /**
     * 获取用户ID
     * @return 用户ID
     */
    public String getUserId() {
        return String.valueOf(SdkFacade.getInstance().getUserId());
    }


    /**
     * 发送事件
     */
    public void sendEvent(String eventName, JSONObject params) {
       SdkFacade.getInstance().sendEvent(eventName, params);
    }

    /**
     * 上报日志
     */
    public void logError(int level, String tag, String msg, Throwable t) {
        SdkFacade.getInstance().log(level, tag, msg, t);
    }

    /**
     * 获取会话token
     */
    public String getSessionToken() {
        return SdkFacade.getInstance().getSessionToken();
    }

    /** Request methods of requestApi and requestApiWithBody: GET sends no body, POST sends one. */
    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * 网络请求
     */
    public String requestApi(int method, String url) throws Exception {
        // Any method value other than GET, not just POST, takes the body branch, here with an
        // empty JSONObject. A null response yields "" rather than null.
        NetResponse response = method == GET ? SdkFacade.getInstance().request(0, url) : SdkFacade.getInstance().request(0, url, new JSONObject());
        return response != null ? response.getContent() : "";
    }

    /**
     * 网络请求（带请求体）
     */
    public String requestApiWithBody(int method, String url, JSONObject body) throws Exception {
        // Dispatches like requestApi, but a non-GET call sends the caller's body; with GET the
        // body is ignored.
        NetResponse response = method == GET ? SdkFacade.getInstance().request(0, url) : SdkFacade.getInstance().request(0, url, body);
        return response != null ? response.getContent() : "";
    }

    /**
     * 是否启用，始终为 true。
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 调试开关，始终为 true。
     */
    public boolean isDebugEnabled() {
        return true;
    }

    /**
     * 拉起登录（透传 LuckyCat）
     */
    public void login(Activity activity, String platform, ILoginCallback callback) {
        // Both arguments are wrapped through ZeusTransformUtils before forwarding, and an empty
        // string fills the third parameter of SdkFacade.login.
        Activity host = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewardx");
        ILoginCallback cb = (ILoginCallback)ZeusTransformUtils.wrapperContextForParams(callback, ILoginCallback.class, "com.byted.rewardx");
        SdkFacade.getInstance().login(host, platform, "", cb);
    }
}

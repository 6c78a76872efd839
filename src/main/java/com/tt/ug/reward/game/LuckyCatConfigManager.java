package com.tt.ug.reward.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.tt.ug.le.game.LuckyCatCore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 配置中心：持有 init 时传入的 LuckyCatConfig 和 Application，其它模块通过它取配置、调宿主能力。
 */
public class LuckyCatConfigManager {

    private static final LuckyCatConfigManager INSTANCE = new LuckyCatConfigManager();

    private volatile Application application;
    private volatile LuckyCatConfig config;

    private LuckyCatConfigManager() {
    }

    public static LuckyCatConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, LuckyCatConfig config) {
        this.application = application;
        this.config = config;
    }

    public LuckyCatConfig getConfig() {
        return config;
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isDebug() {
        return config != null && config.isDebug();
    }

    private static final String TAG = "LuckyCatConfigManager";

    /** Longest body read by requests that give no limit. */
    private static final int DEFAULT_MAX_LENGTH = 1024 * 1024;

    private ILuckyCatAccountConfig accountConfig() {
        LuckyCatConfig c = config;
        return c != null ? c.getAccountConfig() : null;
    }

    public boolean isLogin() {
        ILuckyCatAccountConfig account = accountConfig();
        return account != null && account.isLogin();
    }

    /** Same as {@link #isLogin()}. */
    public boolean isSignIn() {
        return isLogin();
    }

    /** 0 when not logged in. */
    public long getUserId() {
        ILuckyCatAccountConfig account = accountConfig();
        return account != null ? account.getUserId() : 0L;
    }

    /** Without an account config the callback fails with -1. */
    public void login(Activity activity, String platform, String source, ILoginCallback callback) {
        ILuckyCatAccountConfig account = accountConfig();
        if (account != null) {
            account.login(activity, platform, source, callback);
        } else if (callback != null) {
            callback.loginFailed(-1, "account config not available");
        }
    }

    // ---- host and requests (ILuckyCatNetworkConfig) ----

    private ILuckyCatNetworkConfig networkConfig() {
        LuckyCatConfig c = config;
        return c != null ? c.getNetworkConfig() : null;
    }

    /** The reward server's base URL (scheme and host, no trailing "/"); empty before init. */
    public String getHost() {
        ILuckyCatNetworkConfig network = networkConfig();
        String host = network != null ? network.getHost() : null;
        return host != null ? host : "";
    }

    /** Same as {@link #getHost()}. */
    public String host() {
        return getHost();
    }

    /** Same as {@link #getHost()}. */
    public String apiHost() {
        return getHost();
    }

    /** Same as {@link #getHost()}. */
    public String getHostUrl() {
        return getHost();
    }

    /** Same as {@link #getHost()}. */
    public String getBaseUrl() {
        return getHost();
    }

    /** Where an auth code from WeChat is exchanged for tokens (the code goes on as weixin_code). */
    public String getWxAuthUrl() {
        return getHost() + "/luckycat/open/v1/wx/access_token";
    }

    /** Where a WeChat refresh token is exchanged for new tokens. */
    public String getWxRefreshUrl() {
        return getHost() + "/luckycat/open/v1/wx/refresh_token";
    }

    /**
     * POSTs body as JSON to url with the common params and headers. Null when the request could
     * not be made (no network config, or it threw); a failed answer has empty content.
     *
     * @param maxLength the longest response body read
     */
    public NetResponse request(int maxLength, String url, JSONObject body) {
        ILuckyCatNetworkConfig network = networkConfig();
        if (network == null) {
            Logger.e(TAG, "no network config, request dropped: " + url);
            return null;
        }
        try {
            return network.executePost(maxLength, network.addCommonParams(url, true), body, network.getCommonHeaders());
        } catch (Exception e) {
            Logger.e(TAG, "request failed: " + url, e);
            return null;
        }
    }

    /** POSTs params as a JSON object; see {@link #request(int, String, JSONObject)}. */
    public NetResponse request(int maxLength, String url, Map<String, String> params) {
        return request(maxLength, url, params != null ? new JSONObject(params) : new JSONObject());
    }

    /** Same as {@link #request(int, String, JSONObject)}. */
    public NetResponse post(int maxLength, String url, JSONObject body) {
        return request(maxLength, url, body);
    }

    /** Same as {@link #request(int, String, JSONObject)}. */
    public NetResponse executePost(int maxLength, String url, JSONObject body) {
        return request(maxLength, url, body);
    }

    /**
     * GETs url with the common params and headers. Null when the request could not be made.
     */
    public NetResponse executeGet(int maxLength, String url) {
        return get(maxLength, url, null);
    }

    /** GET with extra headers (they win over the common ones); see {@link #executeGet(int, String)}. */
    public NetResponse executeGet(String url, Map<String, String> headers) {
        return get(DEFAULT_MAX_LENGTH, url, headers);
    }

    /** Same as {@link #executeGet(int, String)}. */
    public NetResponse sendRequest(int maxLength, String url) {
        return get(maxLength, url, null);
    }

    private NetResponse get(int maxLength, String url, Map<String, String> headers) {
        ILuckyCatNetworkConfig network = networkConfig();
        if (network == null) {
            Logger.e(TAG, "no network config, request dropped: " + url);
            return null;
        }
        try {
            Map<String, String> allHeaders = new LinkedHashMap<>();
            Map<String, String> common = network.getCommonHeaders();
            if (common != null) {
                allHeaders.putAll(common);
            }
            if (headers != null) {
                allHeaders.putAll(headers);
            }
            return network.executeGet(maxLength, network.addCommonParams(url, false), allHeaders);
        } catch (Exception e) {
            Logger.e(TAG, "request failed: " + url, e);
            return null;
        }
    }

    /** The common request headers; empty before init. */
    public Map<String, String> getHeaders() {
        ILuckyCatNetworkConfig network = networkConfig();
        Map<String, String> headers = network != null ? network.getCommonHeaders() : null;
        return headers != null ? headers : new LinkedHashMap<String, String>();
    }

    /** Puts the common request params into params. */
    public void fillHeaders(Map<String, Object> params, boolean post) {
        ILuckyCatNetworkConfig network = networkConfig();
        if (network == null || params == null) {
            return;
        }
        Map<String, String> common = new LinkedHashMap<>();
        network.putCommonParams(common, post);
        params.putAll(common);
    }

    /** The common request params (GET form) as one JSON object; empty before init. */
    public JSONObject getCommonParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        fillHeaders(params, false);
        return new JSONObject(params);
    }

    /** The install id ("iid") of the common params, or "" when the host gives none. */
    public String getInstallId() {
        return getCommonParams().optString("iid");
    }

    /** Whether the context holds the permission. */
    public boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** The x-tt-luckycat-key-info value the server last sent, or null. */
    public String getAbKeyInfo() {
        return AbManager.INSTANCE.getKeyInfos();
    }

    // ---- device ids (ILuckyCatAppConfig) ----

    /** Empty before AppLog has one, or before init. */
    public String getDeviceId() {
        LuckyCatConfig c = config;
        ILuckyCatAppConfig app = c != null ? c.getAppConfig() : null;
        String did = app != null ? app.getDeviceId() : null;
        return did != null ? did : "";
    }

    public String getOaid() {
        LuckyCatConfig c = config;
        ILuckyCatAppConfig app = c != null ? c.getAppConfig() : null;
        String oaid = app != null ? app.getOaid() : null;
        return oaid != null ? oaid : "";
    }

    // ---- WebView precreate (ILuckyCatWebviewConfig), security scenes (ISecDepend) ----

    /** Whether the task page's WebView is created ahead of use. */
    public boolean isEnabled() {
        LuckyCatConfig c = config;
        ILuckyCatWebviewConfig webview = c != null ? c.getWebviewConfig() : null;
        return webview != null && webview.isNeedPrecreate();
    }

    public void reportSecScene(String scene) {
        LuckyCatConfig c = config;
        ISecDepend sec = c != null ? c.getSecDependConfig() : null;
        if (sec != null) {
            sec.reportSecScene(scene);
        }
    }

    /** Sends a monitor event through the event config; dropped before init. */
    public void sendMonitorEvent(com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent event) {
        LuckyCatConfig c = config;
        com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig eventConfig = c == null ? null : c.getEventConfig();
        if (eventConfig != null) {
            eventConfig.onMonitorEvent(event);
        }
    }

    /** An app-log event without params; see {@link #sendEvent(String, org.json.JSONObject)}. */
    public void reportEvent(String event) {
        sendEvent(event, new org.json.JSONObject());
    }

    /** Sends an app-log event through the event config; dropped before init. */
    public void sendEvent(String event, org.json.JSONObject params) {
        LuckyCatConfig c = config;
        com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig eventConfig = c == null ? null : c.getEventConfig();
        if (eventConfig != null) {
            eventConfig.onAppLogEvent(event, params);
        }
    }

    /** Shares through the share dependency; false without one or when nothing could share. */
    public boolean share(android.app.Activity activity, com.bytedance.ug.sdk.luckycat.api.model.ShareInfo shareInfo) {
        LuckyCatConfig c = config;
        com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig shareConfig = c == null ? null : c.getShareConfig();
        return shareConfig != null && shareConfig.share(activity, shareInfo);
    }

    /** A page's activation status for a scene goes to the host as the "luckycat_activate" event. */
    public void updateActivateStatus(String scene, int status) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("scene", scene);
            params.put("status", status);
        } catch (org.json.JSONException ignored) {
        }
        sendEvent("luckycat_activate", params);
    }

    /** The server's current time in milliseconds (the SDK's clock). */
    public long getTimeMillis() {
        return LuckycatTracker.getInstance().getServerTime();
    }

    /** Extra user data for ad requests, from the AD config; null when there is none. */
    public java.util.Map<String, String> getAdUserData() {
        LuckyCatConfig c = config;
        com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig adConfig = c == null ? null : c.getADConfig();
        return adConfig == null ? null : adConfig.extraUserData();
    }

    /** SDK schema 的 scheme：{@code sslocal://polaris?url=..}（见 UrlUtils.toSchema） */
    public String getSchemaPrefix() {
        return "sslocal";
    }

    /** SDK schema 的 host */
    public String getSchemaHost() {
        return "polaris";
    }

    /**
     * 页面地址：{@code <host>/<页面前缀>/page/<page>}，加上网络配置的公共参数；没有网络配置时为 null。
     */
    public String getPageUrl(String page) {
        ILuckyCatNetworkConfig network = config != null ? config.getNetworkConfig() : null;
        if (network == null || TextUtils.isEmpty(network.getHost()) || TextUtils.isEmpty(page)) {
            return null;
        }
        String host = network.getHost();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        String url = host + "/" + network.getPageUrlPrefix() + "/page/" + page;
        String withParams = network.addCommonParams(url, false);
        return TextUtils.isEmpty(withParams) ? url : withParams;
    }

    /** 任务页（任务 tab）的地址 */
    public String getTaskTabUrl() {
        return getPageUrl(SchemaRouter.PAGE_TASK);
    }

    /** 打开 schema 或网页地址，交给 SchemaRouter */
    public boolean openSchema(Context context, String schema) {
        return SchemaRouter.getInstance().openSchema(context, schema);
    }

    /** 在 SDK 的浏览器页打开 url */
    public boolean openPage(Context context, String url) {
        return SchemaRouter.getInstance().openSchema(context, new SchemaModel.Builder().setUrl(url).build());
    }

    /** Shows msg as a short toast, on the main thread. */
    public void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context target = context;
        final String text = msg;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** 先显示 placeholder，再在后台下载 url 的图片，下好后显示在 imageView 上 */
    public void loadImage(final String url, final ImageView imageView, Drawable placeholder) {
        if (imageView == null) {
            return;
        }
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(IMAGE_TIMEOUT_MS);
                    connection.setReadTimeout(IMAGE_TIMEOUT_MS);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.d("LuckyCatConfigManager", "load image failed: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static final int IMAGE_TIMEOUT_MS = 15000;

    /** 任务事件（如 custom_task_complete），作为埋点发出 */
    public void onTaskEvent(String event) {
        sendEvent(event, new JSONObject());
    }

    /** Shows the title of content, with its subtitle on a second line, as a toast. */
    public void showToast(Context context, ToastContent content) {
        if (content == null) {
            return;
        }
        String text = content.getTitle();
        if (!TextUtils.isEmpty(content.getSubTitle())) {
            text = TextUtils.isEmpty(text) ? content.getSubTitle() : text + "\n" + content.getSubTitle();
        }
        showToast(context, text);
    }

    /** Hands red-dot data to the host's red-dot config; nothing happens before init or without one. */
    public void updateRedDot(String scene, JSONObject data) {
        LuckyCatConfig current = config;
        ILuckyCatRedDotConfig redDotConfig = current != null ? current.getRedDotConfig() : null;
        if (redDotConfig != null) {
            redDotConfig.updateRedDot(scene, data);
        }
    }

    /** The task config (with the server clock) was fetched again; reason says what asked for it. */
    public void onConfigUpdate(String reason, JSONObject config) {
        Logger.d(TAG, "task config update (" + reason + "): " + config);
    }

    /** Length of one timer task in ms: one round of the gold pendant, 0 while unknown. */
    public long getTimerTaskDuration() {
        return com.tt.ug.le.game.FloatPendantFacade.getViewingDuration() * 1000L;
    }

    /** Interval between two ticks of a timer task in ms, the gold pendant's tick. */
    public long getTimerTaskPeriod() {
        return 1000L;
    }

    /**
     * Shows a reward video through the AD config, with enterFrom put into the reward params as
     * "enter_from". Without an AD config the callback fails with -1.
     */
    public void showRewardVideoAd(Context context, String rit, JSONObject extra, String enterFrom, IRewardVideoAdCallback callback) {
        ILuckyCatADConfig adConfig = config != null ? config.getADConfig() : null;
        if (adConfig == null) {
            if (callback != null) {
                callback.onRewardFail(-1, "ad config not available", 0);
            }
            return;
        }
        JSONObject params = extra != null ? extra : new JSONObject();
        try {
            params.put("enter_from", enterFrom);
        } catch (JSONException ignored) {
        }
        adConfig.startExcitingVideoAdV2(context, rit, params, callback);
    }

    // ---- Page load watchdog and the SDK's own ids ----

    /**
     * Seconds a page may load before its error view shows: the server settings' "settings" object
     * under "webview_load_timeout"; 0 when missing.
     */
    public int getLoadTimeoutSeconds() {
        JSONObject data = LuckyCatSettingsManager.INSTANCE.getSettingsData();
        JSONObject settings = data != null ? data.optJSONObject("settings") : null;
        return settings != null ? settings.optInt("webview_load_timeout", 0) : 0;
    }

    /** Whether page loads are watched for a timeout (a timeout is set). */
    public boolean isLoadTimeoutEnabled() {
        return getLoadTimeoutSeconds() > 0;
    }

    /** The host app's id from its RewardConfig, or "" before init. */
    public String getAppId() {
        RewardConfig rewardConfig = PangrowthManager.INSTANCE.getRewardConfig();
        String appId = rewardConfig != null ? rewardConfig.getAppId() : null;
        return appId != null ? appId : "";
    }

    public String getVersionName() {
        return LuckyCatCore.PLUGIN_VERSION_NAME;
    }

    public int getVersionCode() {
        return LuckyCatCore.PLUGIN_VERSION_CODE;
    }

    /** Loads a reward video through the AD config. Without an AD config the callback fails with -1. */
    public void loadRewardVideoAd(Context context, String rit, JSONObject extra, IRewardVideoAdCallback callback) {
        ILuckyCatADConfig adConfig = config != null ? config.getADConfig() : null;
        if (adConfig == null) {
            if (callback != null) {
                callback.onRewardFail(-1, "ad config not available", 0);
            }
            return;
        }
        adConfig.loadExcitingVideoAd(context, rit, extra != null ? extra : new JSONObject(), callback);
    }

    /** Asks for permissions from the activity of the task tab's fragment; without one they count as denied. */
    public void requestPermissions(com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment fragment, String[] permissions,
                                   com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback callback) {
        Activity activity = fragment != null && fragment.getFragment() != null ? fragment.getFragment().getActivity() : null;
        if (activity == null) {
            if (callback != null) {
                callback.onDenied(permissions.length > 0 ? permissions[0] : "");
            }
            return;
        }
        com.tt.ug.le.game.PermissionManager.getInstance().requestPermissions(activity, permissions, callback);
    }
}

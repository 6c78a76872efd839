package com.tt.ug.le.game;

import android.app.Activity;
import android.content.Context;

import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.tt.ug.reward.game.LuckyCatConfigManager;

import org.json.JSONObject;

/**
 * LuckyCat SDK 门面：events, logs, account and requests of the SDK, handed on to the
 * configuration centre (LuckyCatConfigManager) and the configs it holds.
 */
public class SdkFacade {

    private static final SdkFacade INSTANCE = new SdkFacade();

    private SdkFacade() {
    }

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    /** Dropped while the SDK has no event config. */
    public void sendEvent(String eventName, JSONObject params) {
        ILuckyCatEventConfig eventConfig = eventConfig();
        if (eventConfig != null) {
            eventConfig.onAppLogEvent(eventName, params);
        }
    }

    public void log(int level, String tag, String msg, Throwable t) {
        ILuckyCatEventConfig eventConfig = eventConfig();
        if (eventConfig != null) {
            eventConfig.onALogEvent(level, tag, msg, t);
        }
    }

    public boolean isLoggedIn() {
        return LuckyCatConfigManager.getInstance().isLogin();
    }

    public long getUserId() {
        return LuckyCatConfigManager.getInstance().getUserId();
    }

    /** The AppLog session id, empty before AppLog has started. */
    public String getSessionToken() {
        String session = AppLogProxy.INSTANCE.getSessionId();
        return session != null ? session : "";
    }

    public String getBaseUrl() {
        return LuckyCatConfigManager.getInstance().getBaseUrl();
    }

    /** GET; null when the request could not be made. */
    public NetResponse request(int maxLength, String url) {
        return LuckyCatConfigManager.getInstance().executeGet(maxLength, url);
    }

    /** POST with a JSON body; null when the request could not be made. */
    public NetResponse request(int maxLength, String url, JSONObject body) {
        return LuckyCatConfigManager.getInstance().request(maxLength, url, body);
    }

    /** Plays a reward video; see LuckyCatConfigManager.showRewardVideoAd. */
    public void showRewardVideoAd(Context context, String rit, JSONObject extra, String enterFrom, IRewardVideoAdCallback callback) {
        LuckyCatConfigManager.getInstance().showRewardVideoAd(context, rit, extra, enterFrom, callback);
    }

    public void login(Activity activity, String platform, String source, ILoginCallback callback) {
        LuckyCatConfigManager.getInstance().login(activity, platform, source, callback);
    }

    private static ILuckyCatEventConfig eventConfig() {
        LuckyCatConfig config = LuckyCatConfigManager.getInstance().getConfig();
        return config != null ? config.getEventConfig() : null;
    }
}

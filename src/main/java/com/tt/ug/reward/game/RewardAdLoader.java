package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads and shows the reward video of one ad unit through the ad SDK's full-screen video ad. A
 * loaded ad is kept until it is shown (for at most an hour), so a later load hits the cache. The
 * reward is earned by watching the video to the end.
 */
public class RewardAdLoader {

    private static final String TAG = "RewardAdLoader";
    /** A kept ad expires after an hour, as the other ad loaders' ads do. */
    private static final long AD_EXPIRE_MS = 60 * 60 * 1000L;
    /** No context to load with, or no loaded ad / activity to show on. */
    public static final int ERROR_NO_CONTEXT = -1;
    public static final int ERROR_NO_AD = -2;

    private TTFullScreenVideoAd cachedAd;
    private long loadedAtMillis;

    /**
     * Loads an ad for rit; extra goes with the request as user data, after the AD config's own.
     */
    public void load(String rit, Map<String, String> extra, final AdLoadListener listener) {
        synchronized (this) {
            if (cachedAd != null && SystemClock.elapsedRealtime() - loadedAtMillis < AD_EXPIRE_MS) {
                Logger.d(TAG, "load hit cache " + rit);
                listener.onSuccess(true);
                return;
            }
            cachedAd = null;
        }
        Context context = LuckyCatConfigManager.getInstance().getAppContext();
        if (context == null) {
            listener.onFail(ERROR_NO_CONTEXT, "context == null");
            return;
        }
        Map<String, String> userData = new LinkedHashMap<>();
        Map<String, String> configData = LuckyCatConfigManager.getInstance().getAdUserData();
        if (configData != null) {
            userData.putAll(configData);
        }
        if (extra != null) {
            userData.putAll(extra);
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(rit)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setUserData(toUserDataJson(userData))
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, "load error " + code + " " + message);
                listener.onFail(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                synchronized (RewardAdLoader.this) {
                    cachedAd = ad;
                    loadedAtMillis = SystemClock.elapsedRealtime();
                }
                listener.onSuccess(false);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    /**
     * Shows the loaded ad on the activity behind context; the ad is used up.
     */
    public void show(String rit, Context context, final AdShowListener listener) {
        TTFullScreenVideoAd ad;
        synchronized (this) {
            ad = cachedAd;
            cachedAd = null;
        }
        Activity activity = context == null ? null : ActivityUtils.INSTANCE.getActivity(context);
        if (ad == null || activity == null) {
            Logger.e(TAG, "show " + rit + " failed, ad=" + ad + " activity=" + activity);
            listener.onShowFail(ERROR_NO_AD, ad == null ? "no loaded ad" : "no activity", false);
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onShow(new HashMap<String, Object>(), false);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onClickBar(false);
            }

            @Override
            public void onAdClose() {
                listener.onClickClose(false);
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete(false);
                listener.onRewardSuccess(false);
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkip(false);
            }
        });
        ad.showFullScreenVideoAd(activity);
    }

    /** The user data as a JSON array of {"name", "value"} objects. */
    private static String toUserDataJson(Map<String, String> data) {
        JSONArray arr = new JSONArray();
        try {
            for (Map.Entry<String, String> e : data.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("name", e.getKey());
                item.put("value", e.getValue());
                arr.put(item);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "user data: " + e.getMessage());
        }
        return arr.toString();
    }
}

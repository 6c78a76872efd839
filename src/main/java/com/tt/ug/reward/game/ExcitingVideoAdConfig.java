/*
 * Loads and plays reward video ads for LuckyCat, turning loader and playback events into numbered
 * RewardData callbacks and analytics events sent through EventConfig.INSTANCE. loadExcitingVideoAd
 * only loads; startExcitingVideoAdV2 loads and, on success, shows through the same RewardAdLoader
 * obtained for the rit. Each attempt writes a fresh jf_req_id into both the loader extras and
 * rewardParams, and reportShow and reportAdLoad copy rewardParams into their events, so those
 * events carry that id. The playing flag is the only state shared between calls, and it blocks a
 * second start while one is in progress.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcitingVideoAdConfig implements ILuckyCatADConfig {

    private static final String TAG = "AddConfig";

    /**
     * Double-start guard: set once a start passes its checks, then cleared by the 800 ms timer, by
     * load failure, right after show is requested, or by show, completion, skip, close and
     * show-failure events.
     */
    boolean playing =false;
    /**
     * Bound to the main looper, so the guard-release runnable runs on the main thread whichever
     * thread started the ad.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ExcitingVideoAdConfig() {

    }

    /**
     * Loads without showing. On success the callback gets stage 1 with the loader's hitCache flag;
     * on failure it gets onRewardFail(80000, message, loaderCode). A null context logs and returns
     * before any load. rewardParams must be non-null, because the request id is written into it
     * unguarded.
     */
    @Override
    public void loadExcitingVideoAd(final Context context, final String rit, JSONObject rewardParams,
                                    final IRewardVideoAdCallback callback) {
        final IRewardVideoAdCallback showCallback = (IRewardVideoAdCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IRewardVideoAdCallback.class,"com.byted.rewardx");
        final Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class,"com.byted.rewardx");
        Logger.d(TAG, "loadExcitingVideoAd " + rit);
        if (context1 == null) {
            Logger.e(TAG, "context == null");
            return;
        }
        EventTracker.prepare(null, null,
                "reward_ad");
        final RewardAdLoader adLoader = RewardAdLoaderFactory.obtain(rit);
        // The same random id goes into the loader extras and into the caller's rewardParams
        // object, so the caller can see the id after the call returns.
        String reqId = UUID.randomUUID().toString();
        Map<String, String> localExtra = new HashMap<>();
        localExtra.put("jf_req_id", reqId);
        // A JSONException is only printed, and the load still proceeds with the id present in
        // localExtra.
        try {
            rewardParams.put("jf_req_id", reqId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localExtra.put("media_did", AppLogProxy.INSTANCE.getDid());
        final IRewardVideoAdCallback loadCallback = (IRewardVideoAdCallback) ZeusTransformUtils.wrapperContextForParams(showCallback,
                IRewardVideoAdCallback.class,
                "com.byted.rewardx");
        adLoader.load(rit, localExtra, new AdLoadListener() {
            @Override
            public void onSuccess(boolean hitCache) {
                Logger.d(TAG, "load onSuccess hitCache?" + hitCache);
                if (loadCallback != null) {
                    // Stage 1 marks a finished load. The second argument is the again-ad flag,
                    // always false for a load, and the third is the loader's hitCache.
                    loadCallback.onRewardSuccess(new RewardData(1, false, hitCache));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.d(TAG, "load onLoadFail code = " + errCode + "  msg=" + errMsg);
                if (loadCallback != null) {
                    // Every load failure reports the fixed code 80000 first and passes the
                    // loader's own code as the last argument.
                    loadCallback.onRewardFail(80000, errMsg, errCode);
                }
            }
        });
    }

    /**
     * Loads the ad for rit and shows it as soon as loading succeeds. Checks run in order: a start
     * while playing is true fails with 80003, and a null context fails with 90004. Each rejection
     * also sends inspire_ad_open_fail. The guard is set only after both checks pass.
     */
    @Override
    public void startExcitingVideoAdV2(final Context context, final String rit, JSONObject rewardParams,
                                       final IRewardVideoAdCallback callback) {
        final IRewardVideoAdCallback showCallback = (IRewardVideoAdCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                IRewardVideoAdCallback.class,"com.byted.rewardx");
        final Context context1 = (Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class,"com.byted.rewardx");
        Logger.d(TAG, "startExcitingVideoAdV2 rit=" + rit);
        // Example: two taps 300 ms apart both arrive here. The second one still sees playing set
        // by the first, so it fails with 80003 and never loads.
        if (playing == true) {
            Logger.e(TAG, "exciting video ad already on play, avoid double click");
            if (showCallback != null) {
                showCallback.onRewardFail(80003, "double click", 0);
            }
            reportOpenFail(80003, rit);
            return;
        }
        if (context1 == null) {
            Logger.e(TAG, "context == null");
            if (showCallback != null) {
                showCallback.onRewardFail(90004, "context", 0);
            }
            reportOpenFail(90004, rit);
            return;
        }
        // The guard is held for at most 800 ms. A tap 900 ms after a start is accepted even if the
        // first ad has reported nothing yet.
        playing = true;

        // Release the double-click guard shortly after starting
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playing = false;
            }
        }, 800);


        EventTracker.prepare(null, null,
                "reward_ad");
        final RewardAdLoader adLoader = RewardAdLoaderFactory.obtain(rit);
        String reqId = UUID.randomUUID().toString();
        Map<String, String> localExtra = new HashMap<>();
        localExtra.put("jf_req_id", reqId);
        try {
            rewardParams.put("jf_req_id", reqId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localExtra.put("media_did", AppLogProxy.INSTANCE.getDid());
        // Monotonic start point for every duration reported by this attempt, so show durations
        // include loading time. Example: the load starts at 10000 ms and onShow fires at 12500 ms,
        // so reportShow receives 2500.
        final long startLoadTime = SystemClock.elapsedRealtime();
        // A one-element array is used because the anonymous listener can only capture final
        // locals. The load callback writes the real value, and the listener reads it for each
        // RewardData it sends.
        final boolean[] hitCache = {false};
        final IRewardVideoAdCallback conf = (IRewardVideoAdCallback) ZeusTransformUtils.wrapperContextForParams(showCallback,
                IRewardVideoAdCallback.class,
                "com.byted.rewardx");
        // Maps playback events to RewardData stage codes: 3 show, 2 reward verified, 4 bar click,
        // 5 video complete, 6 skip and 7 close. Show, skip and show failure also send the show
        // event with result code 0, 90042 or the loader's errCode.
        final AdShowListener listener = new AdShowListener() {
            @Override
            public void onShow(Map<String, Object> extra, boolean isAgainAd) {
                Logger.d(TAG, "onShow, isAgainAd = " + isAgainAd);
                playing = false;
                long duration = SystemClock.elapsedRealtime() - startLoadTime;
                reportShow(0, rit, duration, rewardParams, isAgainAd, hitCache[0]);
                // extra must be non-null, since containsKey is called on it directly.
                Map rewardExt = (Map) ZeusTransformUtils.wrapperContextForParams(extra,Map.class,"com.byted.rewardx");
                if (rewardExt.containsKey("reward_ext")) {
                    try {
                        // Once reward_ext is copied into rewardParams, any later reportShow from a
                        // skip or failure includes it as a string field.
                        rewardParams.put("reward_ext",rewardExt.get("reward_ext"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (conf != null) {
                    conf.onRewardSuccess(new RewardData(3, isAgainAd, hitCache[0]));
                }
            }

            @Override
            public void onClickBar(boolean isAgainAd) {
                Logger.d(TAG, "onClickBar, isAgainAd = " + isAgainAd);
                if (conf != null) {
                    conf.onRewardSuccess(new RewardData(4, isAgainAd, hitCache[0]));
                }
            }

            @Override
            public void onVideoComplete(boolean isAgainAd) {
                Logger.d(TAG, "onVideoComplete, isAgainAd = " + isAgainAd);
                playing = false;
                if (conf != null) {
                    conf.onRewardSuccess(new RewardData(5, isAgainAd, hitCache[0]));
                }
            }

            @Override
            public void onSkip(boolean isAgainAd) {
                Logger.d(TAG, "onSkip, isAgainAd = " + isAgainAd);
                playing = false;
                long duration = SystemClock.elapsedRealtime() - startLoadTime;
                // A skip sends a show event with code 90042, then stage 6, then a separate
                // inspire_ad_skip event.
                reportShow(90042, rit, duration, rewardParams, isAgainAd,
                        hitCache[0]);
                if (conf != null) {
                    conf.onRewardSuccess(new RewardData(6, isAgainAd, hitCache[0]));
                }
                reportSkip(rit);
            }

            @Override
            public void onClickClose(boolean isAgainAd) {
                Logger.d(TAG, "onClickClose, isAgainAd = " + isAgainAd);
                playing = false;
                if (conf != null) {
                    conf.onRewardSuccess(new RewardData(7, isAgainAd, hitCache[0]));
                }
            }

            @Override
            public void onRewardSuccess(boolean isAgainAd) {
                Logger.d(TAG, "onRewardSuccess, isAgainAd = " + isAgainAd);
                if (conf != null) {
                    conf.onRewardSuccess(new RewardData(2, isAgainAd, hitCache[0]));
                }
                reportVerifySuccess(rit);
            }

            @Override
            public void onShowFail(int errCode, String errMsg, boolean isAgainAd) {
                playing = false;
                Logger.e(TAG, "onShowFail:" + errCode + " " + errMsg);
                long duration = SystemClock.elapsedRealtime() - startLoadTime;
                reportShow(errCode, rit, duration, rewardParams, isAgainAd,
                        hitCache[0]);
                if (conf != null) {
                    // Show failures always report 80001 with 90041 as the last argument, whatever
                    // errCode was. The real errCode reaches only the analytics event above.
                    conf.onRewardFail(80001, "onVideoError", 90041);
                }
            }
        };
        final IRewardVideoAdCallback loadCallback = (IRewardVideoAdCallback) ZeusTransformUtils.wrapperContextForParams(showCallback,
                IRewardVideoAdCallback.class,
                "com.byted.rewardx");
        final Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context1,
                Context.class,"com.byted.rewardx");
        final AdShowListener conf1 = (AdShowListener) ZeusTransformUtils.wrapperContextForParams(listener,
                AdShowListener.class,
                "com.byted.rewardx");
        adLoader.load(rit, localExtra, new AdLoadListener() {
            @Override
            public void onSuccess(boolean hitCache1) {
                Logger.d(TAG, "onSuccess, hitCache = " + hitCache1);
                long duration = SystemClock.elapsedRealtime() - startLoadTime;
                // startPlay is false here and in onFail, so is_preload is always 0 from this path.
                reportAdLoad(0, rit, duration, rewardParams, hitCache1, false);
                if (loadCallback != null) {
                    loadCallback.onRewardSuccess(new RewardData(1, false, hitCache1));
                }
                // Stored before show is requested, so every listener callback, including any fired
                // during the show call, sees this load's hitCache.
                hitCache[0] = hitCache1;
                if (adLoader != null) {
                    adLoader.show(rit, context2,conf1);
                    // Clearing the guard right after show is requested limits it to loading time
                    // or the 800 ms window, whichever ends first.
                    playing = false;
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                playing = false;
                Logger.e(TAG, "onFail:" + errCode + " " + errMsg);
                long duration = SystemClock.elapsedRealtime() - startLoadTime;
                reportAdLoad(errCode, rit, duration, rewardParams, false, false);
                if (loadCallback != null) {
                    loadCallback.onRewardFail(80000, errMsg, errCode);
                }
            }
        });
        // Sent once per accepted start, right after the load is requested, whatever the load's
        // outcome.
        reportLoad(rit);

    }

    /**
     * Returns null, not an empty map, when AbManager has no key infos.
     */
    @Override
    public Map<String, String> extraUserData() {
        String exp = AbManager.INSTANCE.getKeyInfos();
        if (exp != null) {
            Map<String, String> extraUserData = new HashMap<>();
            extraUserData.put("jf_key_info", exp);
            return extraUserData;
        }
        return null;
    }

    private void reportOpenFail(int i, String rit) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", i);
            params.put("rit", rit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_open_fail", params);
    }

    private void reportLoad(String rit) {
        JSONObject params = new JSONObject();
        try {
            params.put("rit", rit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_load", params);
    }

    /**
     * Fixed fields are put first, then every rewardParams entry as a string. A rewardParams key
     * such as code or rit therefore overwrites the fixed field, and a JSONObject.NULL value is
     * sent as the string null.
     */
    final void reportShow(int resultCode, String rit, long duration, JSONObject
            rewardParams, boolean isAgainAd, boolean hitCache) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", resultCode);
            params.put("rit", rit);
            params.put("duration", duration);
            params.put("is_again", isAgainAd ? 1 : 0);
            params.put("hit_cache", hitCache ? 1 : 0);
            for (Iterator<String> it = rewardParams.keys(); it.hasNext(); ) {
                String key = (String) ZeusTransformUtils.preCheckCast(it.next(),
                        String.class,"com.byted.rewardx");
                params.put(key, rewardParams.get(key).toString());
            }
        } catch (JSONException e) {
            // On a JSONException the remaining entries are skipped, but the event is still sent
            // with the fields already put.
            e.printStackTrace();
        }
        EventConfig.INSTANCE.onAppLogEvent("pangrowth_luckycat_exciting_ad_show", params);
    }

    /**
     * Same layout as reportShow, with startPlay becoming is_preload as 1 or 0.
     */
    final void reportAdLoad(int errCode, String rit, long duration, JSONObject rewardParams, boolean hitCache,
                            boolean startPlay) {
        JSONObject params = new JSONObject();
        try {
            params.put("rit", rit);
            params.put("duration", duration);
            params.put("code", errCode);
            params.put("hit_cache", hitCache ? 1 : 0);
            params.put("is_preload", startPlay ? 1 : 0);
            for (Iterator<String> it = rewardParams.keys(); it.hasNext(); ) {
                String key = (String) ZeusTransformUtils.preCheckCast(it.next(),
                        String.class,"com.byted.rewardx");
                params.put(key, rewardParams.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventConfig.INSTANCE.onAppLogEvent("pangrowth_luckycat_exciting_ad_load", params);
    }

    final void reportVerifySuccess(String rit) {
        JSONObject params = new JSONObject();
        try {
            params.put("rit", rit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_verify_success", params);
    }

    final void reportSkip(String rit) {
        JSONObject params = new JSONObject();
        try {
            params.put("rit", rit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_skip", params);
    }

}

package com.bytedance.ug.sdk.luckycat.api.depend;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * 广告依赖：激励视频的预加载与播放。
 */
public interface ILuckyCatADConfig {

    /** 只加载不播放 */
    void loadExcitingVideoAd(Context context, String rit, JSONObject rewardParams, IRewardVideoAdCallback callback);

    /** 加载并播放 */
    void startExcitingVideoAdV2(Context context, String rit, JSONObject rewardParams, IRewardVideoAdCallback callback);

    /** 附加给广告请求的用户数据，可能为 null */
    Map<String, String> extraUserData();
}

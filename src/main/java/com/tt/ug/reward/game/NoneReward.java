/*
 * A BaseReward that loads and shows nothing: loadReward and showReward pass their arguments
 * through ZeusTransformUtils.wrapperContextForParams, log the rit at error level, and return.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;

public class NoneReward extends BaseReward {

    private static final String TAG = "NoneReward";

    /**
     * The adn string is only handed to BaseReward; this class never reads it.
     */
    public NoneReward(String adn) {
        super(adn);
    }

    @Override
    public void loadReward(String rit, Map<String, String> extraMap, RewardLoadListener listener) {
        extraMap = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extraMap, Map.class, "com.byted.rewardx");
        listener = (RewardLoadListener) ZeusTransformUtils.wrapperContextForParams(listener, RewardLoadListener.class, "com.byted.rewardx");

        // No listener method is called, so a caller waiting for onLoadResult or onError receives
        // neither.
        Logger.e(TAG, "load rit:" + rit + " default implementation");

    }

    @Override
    public void showReward(final String rit, Context activity, RewardShowListener listener) {
        activity = (Context) ZeusTransformUtils.wrapperContextForParams(activity, Context.class, "com.byted.rewardx");
        listener = (RewardShowListener) ZeusTransformUtils.wrapperContextForParams(listener, RewardShowListener.class, "com.byted.rewardx");

        Logger.e(TAG, "show rit:" + rit + " default implementation");

    }
}

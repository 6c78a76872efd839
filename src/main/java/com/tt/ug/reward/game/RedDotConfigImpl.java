package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;

import org.json.JSONObject;

/**
 * 红点依赖：hands red-dot updates on to the host's listeners in LuckyCatRedDotManager.
 */
public class RedDotConfigImpl implements ILuckyCatRedDotConfig {

    /**
     * A null scene is passed on as ""; an update without data is dropped.
     */
    @Override
    public void updateRedDot(String scene, JSONObject data) {
        if (data == null) {
            return;
        }
        LuckyCatRedDotManager.INSTANCE.updateRedDot2(scene != null ? scene : "", data);
    }
}

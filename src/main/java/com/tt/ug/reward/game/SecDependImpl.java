package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend;

/**
 * 安全依赖：security scenes reported by the pages go to the reward secret calculator.
 */
public class SecDependImpl implements ISecDepend {

    @Override
    public void reportSecScene(String scene) {
        if (scene != null && !scene.isEmpty()) {
            RewardSecretCalc.INSTANCE.reportScene(scene);
        }
    }
}

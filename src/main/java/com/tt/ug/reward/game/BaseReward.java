package com.tt.ug.reward.game;

import android.content.Context;

import java.util.Map;

/**
 * One ad network's reward video: loads an ad for a rit and shows it. adn names the network.
 */
public abstract class BaseReward {

    protected final String adn;

    public BaseReward(String adn) {
        this.adn = adn;
    }

    public abstract void loadReward(String rit, Map<String, String> extraMap, RewardLoadListener listener);

    public abstract void showReward(String rit, Context activity, RewardShowListener listener);
}

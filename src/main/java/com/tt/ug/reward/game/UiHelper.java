package com.tt.ug.reward.game;

/**
 * The configuration centre under the name the entrance views use for toasts and images: it is
 * LuckyCatConfigManager.
 */
public class UiHelper {
    public static LuckyCatConfigManager getInstance() {
        return LuckyCatConfigManager.getInstance();
    }
}

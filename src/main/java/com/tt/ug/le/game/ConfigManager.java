package com.tt.ug.le.game;

import com.tt.ug.reward.game.LuckyCatConfigManager;

/**
 * The configuration centre under the name these callers use: it is LuckyCatConfigManager.
 */
public class ConfigManager {
    public static LuckyCatConfigManager getInstance() {
        return LuckyCatConfigManager.getInstance();
    }
}

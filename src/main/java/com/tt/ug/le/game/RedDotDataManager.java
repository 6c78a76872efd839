/*
 * A singleton that holds the last scene and data pair. Each non-null update, and each startRedDot
 * call while data exists, forwards that pair to LuckyCatConfigManager.updateRedDot.
 */
package com.tt.ug.le.game;

import com.tt.ug.reward.game.LuckyCatConfigManager;

import org.json.JSONObject;

/**
 * 红点数据：保存最新的红点数据（updateRedDot(scene, data) 写入），到来即经 LuckyCatConfigManager.updateRedDot
 * 交给宿主的红点配置；startRedDot() 开始红点时把已有的数据交给宿主。
 */
public class RedDotDataManager {

    private static final RedDotDataManager INSTANCE = new RedDotDataManager();

    private volatile JSONObject data;
    private volatile String scene;

    private RedDotDataManager() {
    }

    public static RedDotDataManager getInstance() {
        return INSTANCE;
    }

    /** 红点数据，没有时为 null */
    public JSONObject getRedDotData() {
        return data;
    }

    /** 开始红点：已有数据立即交给宿主，之后的数据到来即交。 */
    public void startRedDot() {
        // Reading into a local once means the null check and the forward use the same object, even
        // if updateRedDot runs at the same time.
        JSONObject current = data;
        if (current != null) {
            LuckyCatConfigManager.getInstance().updateRedDot(scene, current);
        }
    }

    /** 新的红点数据（scene 可为 null），交给宿主。 */
    public void updateRedDot(String scene, JSONObject data) {
        // A null data still replaces the stored pair, so a later startRedDot forwards nothing
        // until new data arrives.
        this.scene = scene;
        this.data = data;
        if (data != null) {
            LuckyCatConfigManager.getInstance().updateRedDot(scene, data);
        }
    }
}

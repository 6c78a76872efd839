package com.tt.ug.le.game;

import com.tt.ug.reward.game.EventTracker;

import org.json.JSONObject;

/**
 * The scene event under the name RedPackageSDK uses (applyAccount sends "login"); see
 * EventTracker.prepare.
 */
public final class esc {
    private esc() {
    }

    public static void a(String source, JSONObject params, String event) {
        EventTracker.prepare(source, params, event);
    }
}

package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * Sends an event to the page.
 */
public interface BridgeCallback {
    void sendEvent(JSONObject data);
}

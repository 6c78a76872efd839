/*
 * Declares a single callback delivering a JSONObject result with an access key.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(String accessKey, JSONObject data);
}

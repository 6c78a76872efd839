/*
 * Receives errors and events forwarded by PedometerManager, plus ResponseData deliveries.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public interface EventListener2 {
    void onError(int module,String type,String message);
    void onEvent(String tag,JSONObject data);

    void onDataReceived(ResponseData responseData);
}

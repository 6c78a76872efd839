/*
 * Per-URL callback with separate success and failure notifications.
 */
package com.tt.ug.reward.game;

public interface CacheRule {

    void onSuccess(String url);

    void onFailure(String url);

}

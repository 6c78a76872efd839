/*
 * Callback that receives one NetworkStream body per result.
 */
package com.tt.ug.reward.game;

public interface ResponseCallback {
    void onResult(NetworkStream body);
}

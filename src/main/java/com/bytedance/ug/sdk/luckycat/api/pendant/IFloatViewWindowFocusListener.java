package com.bytedance.ug.sdk.luckycat.api.pendant;

/**
 * Told when the window holding a float pendant gains or loses focus.
 */
public interface IFloatViewWindowFocusListener {

    void onWindowFocusChanged(boolean hasWindowFocus);
}

package com.tt.ug.reward.game;

/**
 * Page-to-native messages of native render ("ttJSCore").
 */
public interface WebBridge2 {
    /**
     * message: {"method": ..., "params": {...}, "responseId": ...}.
     */
    void sendMessage(String message);
}

package com.tt.ug.le.game;

/**
 * 网络出口：a plain request that answers the response content.
 */
public interface NetClient {

    /**
     * @param maxLength the longest response body read
     */
    String request(int maxLength, String url) throws Exception;

    String getSessionToken();
}

package com.tt.ug.le.game;

/**
 * 会话信息：the session an event sink reports under.
 */
public class SessionInfo {

    private final String sessionToken;

    public SessionInfo(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}

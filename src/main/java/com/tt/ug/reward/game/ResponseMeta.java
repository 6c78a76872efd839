package com.tt.ug.reward.game;

/** Where a response came from: its URL and status code. */
public class ResponseMeta {
    public final String url;
    public final int code;

    public ResponseMeta(String url, int code) {
        this.url = url;
        this.code = code;
    }

    @Override
    public String toString() {
        return "[" + code + "] " + url;
    }
}

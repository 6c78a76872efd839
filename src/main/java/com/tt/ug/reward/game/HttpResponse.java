package com.tt.ug.reward.game;

import java.util.Map;

/** A package-server answer: status code and message, headers and body text. */
public class HttpResponse {
    public int code;
    public String message;
    public Map<String, String> headers;
    public String body;

    public HttpResponse(int code, String message, Map<String, String> headers, String body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }
}

/*
 * Request and result settings with neutral defaults for subclasses to override. Each getHeaders
 * call returns a new empty map, message defaults to empty, and url, body, code and error default
 * to null.
 */
package com.tt.ug.reward.game;

import java.util.LinkedHashMap;

public abstract class RequestConfig {
    public LinkedHashMap<String, String> getHeaders() {
        return new LinkedHashMap<>();
    }

    public String getUrl() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public Integer getCode() {
        return null;
    }

    public String getMessage() {
        return "";
    }

    public Throwable getError() {
        return null;
    }
}

/*
 * Mutable carrier for one response handed to EventListener2.onDataReceived: a type string, an
 * integer code and four JSON objects (params, extra, body, header). The setters validate nothing,
 * so each JSON field stays null and the code stays 0 until set.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

public class ResponseData {
    private String type;
    private JSONObject params;
    private JSONObject extra;

    private JSONObject body;

    private JSONObject header;

    public JSONObject getBody() {
        return body;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public JSONObject getHeader() {
        return header;
    }

    public void setHeader(JSONObject header) {
        this.header = header;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    private int code;

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

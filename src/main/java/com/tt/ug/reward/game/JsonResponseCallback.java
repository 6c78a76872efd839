/*
 * Callback for a request whose response is read as JSON. Success carries the parsed object, the
 * headers in insertion order and a boxed code. Failure carries a code and the error.
 */
package com.tt.ug.reward.game;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public interface JsonResponseCallback {
    void onSuccess(JSONObject response, LinkedHashMap<String, String> headers, Integer code);
    void onFailure(Integer code, Throwable error);
}

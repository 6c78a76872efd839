package com.tt.ug.reward.game;

import org.json.JSONObject;

import java.util.Map;

/** Packs a response's headers into the one string a cache entry keeps. */
class HeaderTokenizer {
    String parseToken(Map<String, String> headers) {
        return headers == null ? "{}" : new JSONObject(headers).toString();
    }
}

package com.tt.ug.reward.game;

import com.google.gson.Gson;

/** The JSON converter of the package client. */
public class JsonHelper {
    private static final JsonHelper INSTANCE = new JsonHelper();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public Gson getConverter() {
        return GsonHolder.INSTANCE.getGson();
    }
}

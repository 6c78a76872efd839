/*
 * Holds a video tag's attributes and merges each JSON update into the same object.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * Attributes of a video tag. parse updates the previous data with the keys the page sent.
 */
public class VideoData {
    public String videoId;
    public int viewId;
    public String src;
    public String poster;
    public boolean autoplay;
    public boolean verticalVideo;
    /**
     * This is the fit used until the page sends objectFit.
     */
    public String objectFit = "contain";

    /**
     * When previous is given, parse changes and returns that object, so earlier fields stay. For
     * example, a later {"autoplay":true} keeps src and poster. A null json returns the data
     * unchanged, and videoId and viewId are not set here.
     */
    public static VideoData parse(JSONObject json, VideoData previous) {
        VideoData data = previous != null ? previous : new VideoData();
        if (json == null) {
            return data;
        }
        data.src = json.optString("src", data.src);
        data.poster = json.optString("poster", data.poster);
        data.autoplay = json.optBoolean("autoplay", data.autoplay);
        data.verticalVideo = json.optBoolean("verticalVideo", data.verticalVideo);
        data.objectFit = json.optString("objectFit", data.objectFit);
        return data;
    }

    public String getId() {
        return videoId;
    }
}

package com.tt.ug.reward.game;

/**
 * One row of the template table: the preload request it came from, the template id, tag and key
 * it is filed under, and when it was stored.
 */
public class PreloadRecord {
    private final String requestKey;
    private final String templateId;
    private final String tag;
    private final String key;
    private final long time;

    public PreloadRecord(String requestKey, String templateId, String tag, String key, long time) {
        this.requestKey = requestKey;
        this.templateId = templateId;
        this.tag = tag;
        this.key = key;
        this.time = time;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }
}

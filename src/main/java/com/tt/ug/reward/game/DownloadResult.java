package com.tt.ug.reward.game;

/** One resource version's download: code 0 on success, the entity and the time it took in ms. */
public class DownloadResult {
    public final int code;
    public final ResourceEntity entity;
    public final long duration;

    public DownloadResult(int code, ResourceEntity entity, long duration) {
        this.code = code;
        this.entity = entity;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "DownloadResult{code=" + code + ", entity=" + entity + ", duration=" + duration + "}";
    }
}

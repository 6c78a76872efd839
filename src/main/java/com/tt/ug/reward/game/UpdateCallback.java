package com.tt.ug.reward.game;

/** Progress of ResourceHost.update: each download's start and end, then the result. */
public interface UpdateCallback {
    void onDownloadStart(ResourceEntity entity);

    void onDownloadFinish(DownloadResult result);

    void onResult(UpdateResult result);
}

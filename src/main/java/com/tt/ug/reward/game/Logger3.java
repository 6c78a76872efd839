package com.tt.ug.reward.game;

/** Debug log sink of FalconManager. */
public interface Logger3 {
    void log(String tag, Object[] messages);
}

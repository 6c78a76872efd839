package com.tt.ug.reward.game;

/** Bytes one preload moved, on which network, for which URL and tag. */
public class TrafficRecord {
    public final int networkType;
    public final long bytes;
    public final String url;
    public final String tag;

    public TrafficRecord(int networkType, long bytes, String url, String tag) {
        this.networkType = networkType;
        this.bytes = bytes;
        this.url = url;
        this.tag = tag;
    }
}

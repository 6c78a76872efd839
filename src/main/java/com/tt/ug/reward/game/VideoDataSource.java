/*
 * An immutable description of what to play, built once from its five values. The public final
 * fields and the getters give the same values.
 */
package com.tt.ug.reward.game;

/**
 * What the player plays: url, poster, autoplay, looping and how the picture fits.
 */
public class VideoDataSource {
    public final String url;
    public final String poster;
    public final boolean autoPlay;
    public final boolean loop;
    public final String objectFit;

    public VideoDataSource(String url, String poster, boolean autoPlay, boolean loop, String objectFit) {
        this.url = url;
        this.poster = poster;
        this.autoPlay = autoPlay;
        this.loop = loop;
        this.objectFit = objectFit;
    }

    public String getUrl() {
        return url;
    }

    public String getPoster() {
        return poster;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public String getObjectFit() {
        return objectFit;
    }
}

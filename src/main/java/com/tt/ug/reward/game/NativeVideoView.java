/*
 * Wraps one PluginVideoView per view for a video component. bind creates the player, its
 * LoadingPlugin and EventPlugin, and the PosterView on first use, then sets a fresh data source
 * from the VideoData on every call. play, pause and stop report state codes to the VideoComponent
 * through onState and also call the bound VideoCallback. EventPlugin relays each player event to
 * the component and turns a set of event types into state codes, poster updates and callback
 * calls, so play() and EventPlugin share the job of reporting a start.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.bytewebview.nativerender.component.video.VideoComponent;

/**
 * The video tag's view: a PluginVideoView with the loading plugin and the poster, shown until
 * playback starts. It turns the player's events into the bound callback's calls and passes them on
 * to the controller.
 */
public class NativeVideoView extends BaseVideoView {
    public static final int STATE_PREPARED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ENDED = 4;
    public static final int STATE_ERROR = 5;

    public PluginVideoView player;
    public PosterView poster;
    public VideoComponent component;
    public VideoCallback callback;
    public boolean supportFullScreen;

    public NativeVideoView(Context context) {
        super(context);
    }

    @Override
    public void bind(VideoData videoData, VideoComponent component, VideoCallback callback) {
        this.component = component;
        this.callback = callback;
        // Player and poster are built once and reused; later binds replace only the component,
        // callback and data source.
        if (player == null) {
            player = new PluginVideoView();
            player.attachView(getContext(), this);
            player.addPlugin(new LoadingPlugin());
            player.addPlugin(new EventPlugin());
            poster = new PosterView();
            // The poster is inflated into the player's container view, not into this view
            // directly.
            poster.inflate(getContext(), player.getContainerView());
        }
        player.setDataSource(new VideoDataSource(videoData.src, videoData.poster, videoData.autoplay, false, videoData.objectFit));
    }

    private void onState(int state) {
        if (component != null) {
            component.onVideoState(state);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isReady() {
        return player != null && player.isReady();
    }

    /**
     * The first start is reported when playback begins; a start after a pause right away.
     */
    @Override
    public void play() {
        if (player == null || player.isPlaying()) {
            return;
        }
        // Read before resume: a first start is reported by EventPlugin's VIDEO_EVENT_113 case, so
        // reporting it here as well would send onPlay twice.
        boolean wasStarted = player.isStarted();
        player.resume();
        if (wasStarted && player.isPlaying()) {
            onState(STATE_PLAYING);
            if (component != null) {
                component.onPlay();
            }
            if (callback != null) {
                callback.onPlay();
            }
        }
    }

    @Override
    public void pause() {
        // Pausing a player that is not playing is ignored, so a second pause sends no second
        // onPause.
        if (player == null || !player.isPlaying()) {
            return;
        }
        player.pause();
        onState(STATE_PAUSED);
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public void stop() {
        if (player == null) {
            return;
        }
        // Captured before stopPlayback so that only a stop that interrupted playback is reported.
        // With no stopped code, the component sees STATE_PAUSED.
        boolean wasPlaying = player.isPlaying();
        player.stopPlayback();
        if (wasPlaying) {
            onState(STATE_PAUSED);
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void setSupportFullScreen(boolean supportFullScreen) {
        this.supportFullScreen = supportFullScreen;
    }

    @Override
    public void release() {
        // Only the player's resources are released; player, poster, component and callback stay
        // referenced, so a later bind reuses this same player object.
        if (player != null) {
            player.releasePlayer();
            player.reset();
        }
    }

    /**
     * Maps the player's events to the callback.
     */
    public class EventPlugin extends PluginBase {
        @Override
        public boolean handleEvent(VideoEvent event) {
            // Every event reaches the component first, even when no callback is bound.
            if (component != null) {
                component.onVideoEvent(event);
            }
            // With no callback the switch is skipped, so state codes and poster updates stop along
            // with the callback calls.
            if (callback == null) {
                return false;
            }
            switch (event.getType()) {
                // Sets the poster's scale type and URL from the player, and shows it only while
                // the player has not started.
                case VideoEvent.VIDEO_EVENT_110:
                    poster.setScaleType(player.getPosterScaleType());
                    poster.setPosterUrl(player.config.getPoster());
                    poster.setVisible(!player.isStarted());
                    break;
                case VideoEvent.VIDEO_EVENT_108:
                    onState(STATE_PREPARED);
                    callback.onPrepared();
                    break;
                case VideoEvent.VIDEO_EVENT_113:
                    // Hides the poster and reports playing; this case carries the first start,
                    // which play() deliberately leaves unreported.
                    poster.setVisible(false);
                    onState(STATE_PLAYING);
                    if (component != null) {
                        component.onPlay();
                    }
                    callback.onPlay();
                    break;
                case VideoEvent.VIDEO_EVENT_101:
                    onState(STATE_ENDED);
                    callback.onEnded();
                    break;
                case VideoEvent.VIDEO_EVENT_401:
                    onState(STATE_ERROR);
                    callback.onError();
                    break;
                // Buffering and seek events reach only the callback and map to no state code.
                case VideoEvent.VIDEO_EVENT_105:
                    callback.onBufferingStart();
                    break;
                case VideoEvent.VIDEO_EVENT_107:
                    callback.onBufferingEnd();
                    break;
                case VideoEvent.VIDEO_EVENT_106:
                    callback.onStartSeek();
                    break;
                case VideoEvent.VIDEO_EVENT_112:
                    callback.onSeekComplete();
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}

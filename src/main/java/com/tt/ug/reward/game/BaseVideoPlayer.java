/*
 * Keeps one player at a time and routes its callbacks through overridable hooks and the plugin
 * list. setDataSource either updates looping on the current player or releases it, resets the
 * state and opens a fresh one whose prepareAsync ends in onPlayerReady. The startPending flag
 * joins the two start paths: autoplay or resume before preparation set it, and onPlayerReady
 * starts playback if it is still set. While playing, progressTask polls the player on the main
 * looper and feeds onProgressUpdate. Callbacks from a released player are ignored by comparing it
 * with the current one.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video player on an IMediaPlayer, drawing into a CoreVideoView, with plugins that receive its
 * events. Binding a source opens and prepares the player; it starts when prepared if autoplay is
 * set or a start was asked for. The on* hooks are where subclasses send their events. Seeking
 * sends VIDEO_EVENT_106 and then VIDEO_EVENT_112 when done; a player error sends VIDEO_EVENT_401.
 */
public abstract class BaseVideoPlayer implements PluginHost, SurfaceListener {
    public static final String TAG = "BaseVideoPlayer";
    public static final long PROGRESS_INTERVAL_MS = 500;

    public IMediaPlayer player;
    public VideoDataSource config;
    public boolean fullScreen;
    public long duration;
    public long position;
    public CoreVideoView videoView;
    public Surface surface;
    public boolean prepared;
    public boolean playing;
    public boolean started;
    public boolean startPending;
    public final ArrayList<VideoPlugin> plugins = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every PROGRESS_INTERVAL_MS while playing, so the loop ends by itself once
     * playing is false or the player is gone.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing) {
                onProgressUpdate(player.getCurrentPosition(), player.getDuration());
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    @Override
    public abstract ViewGroup getContainerView();

    @Override
    public abstract Context getContext();

    public void bindVideoView(CoreVideoView videoView) {
        this.videoView = videoView;
        videoView.setVideoViewCallback(this);
    }

    public CoreVideoView getController() {
        return videoView;
    }

    /**
     * A new url opens a new player; the same url only takes the new settings.
     */
    public void setDataSource(VideoDataSource source) {
        // Same url example: config "a.mp4" and source "a.mp4" gives true. The new source is then
        // only applied as looping, fit and onDataBound, and the prepared player keeps its position
        // and state.
        boolean sameUrl = config != null && source.getUrl() != null && source.getUrl().equals(config.getUrl());
        config = source;
        if (videoView != null) {
            videoView.setObjectFit(source.getObjectFit());
        }
        onDataBound(source);
        if (sameUrl && player != null) {
            player.setLooping(source.isLoop());
            return;
        }
        // Release comes before reset so the old player's progress loop is cancelled; startPending
        // is set after reset, which would clear it otherwise.
        releasePlayer();
        reset();
        startPending = source.isAutoPlay();
        // A null url leaves no player at all, so resume, seekTo and pause all return early until a
        // source with a url is bound.
        if (source.getUrl() != null) {
            openPlayer();
        }
    }

    private void openPlayer() {
        final IMediaPlayer mp = new AndroidMediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                // Compared with the current field so that a player already released or replaced
                // cannot report readiness for the new source.
                if (p == player) {
                    onPlayerReady(p);
                }
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                if (p == player) {
                    playing = false;
                    handler.removeCallbacks(progressTask);
                    if (videoView != null) {
                        videoView.pausePlayback();
                    }
                    // Reports position equal to duration so that listeners see the end reached
                    // even if the last poll was up to 500 ms earlier.
                    onProgressUpdate(duration, duration);
                    onPlaybackEnded();
                }
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                Logger2.error(TAG, "player error ", what, ",", extra);
                if (p == player) {
                    playing = false;
                    handler.removeCallbacks(progressTask);
                    showError();
                }
                // Reports the error as handled to the player.
                return true;
            }
        });
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer p, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    onPlaybackPaused();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    onPlaybackResumed();
                }
                return false;
            }
        });
        mp.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer p) {
                sendEvent(new VideoEventImpl(VideoEvent.VIDEO_EVENT_112));
            }
        });
        mp.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer p, int width, int height, int sarNum, int sarDen) {
                if (videoView != null) {
                    videoView.setVideoSize(width, height);
                }
            }
        });
        // On a bad url the error event is sent and the player stays unprepared, so no prepared
        // callback arrives for it.
        try {
            mp.setDataSource(getContext(), Uri.parse(config.getUrl()));
        } catch (Exception e) {
            Logger2.error(TAG, "cannot open ", config.getUrl(), " ", e);
            showError();
            return;
        }
        mp.setLooping(config.isLoop());
        // Without a surface yet, onSurfaceCreated attaches one later, to this player or to one
        // opened after it.
        if (surface != null) {
            mp.setSurface(surface);
        }
        onPrepareStart();
        mp.prepareAsync();
    }

    private void startInternal() {
        startPending = false;
        player.start();
        playing = true;
        if (videoView != null) {
            videoView.startPlayback();
        }
        // Removing first keeps a single progress loop when start runs while one is already queued.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        onPlayStarted();
        // started stays true until reset, so onPlaybackStarted fires once per bound source while
        // onPlayStarted fires on every start or resume.
        if (!started) {
            started = true;
            onPlaybackStarted();
        }
    }

    /**
     * Starts now when prepared, else once prepared.
     */
    public void resume() {
        if (player == null || playing) {
            return;
        }
        if (prepared) {
            startInternal();
        } else {
            // onPlayerReady picks this flag up and starts playback once preparation finishes.
            startPending = true;
        }
    }

    public void pause() {
        // Cleared even when not playing, so a pause before preparation cancels an autoplay or
        // pending resume.
        startPending = false;
        if (player != null && playing) {
            player.pause();
            playing = false;
            handler.removeCallbacks(progressTask);
            if (videoView != null) {
                videoView.pausePlayback();
            }
            onPlayerPause();
        }
    }

    /**
     * Stops and goes back to the start; a pending start is dropped.
     */
    public void stopPlayback() {
        startPending = false;
        if (player != null && prepared) {
            pause();
            player.seekTo(0);
            position = 0;
        }
    }

    public void seekTo(long positionMs) {
        // Unlike setProgress, an unprepared seek is dropped entirely rather than kept for
        // onPlayerReady.
        if (player == null || !prepared) {
            return;
        }
        sendEvent(new VideoEventImpl(VideoEvent.VIDEO_EVENT_106));
        position = positionMs;
        player.seekTo(positionMs);
    }

    public void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            IMediaPlayer old = player;
            // The field is cleared before release so late callbacks from the old player fail the p
            // == player checks.
            player = null;
            old.release();
        }
        prepared = false;
        playing = false;
    }

    /**
     * Clears only the playback flags and progress; the player itself is left to releasePlayer.
     */
    public void reset() {
        started = false;
        startPending = false;
        fullScreen = false;
        resetProgress();
        duration = 0;
    }

    public void resetProgress() {
        position = 0;
    }

    /**
     * Position is stored even before preparation; for example setProgress(3000) while preparing
     * makes onPlayerReady seek to 3000.
     */
    public void setProgress(long progress) {
        position = progress;
        if (player != null && prepared) {
            player.seekTo(progress);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReady() {
        return prepared;
    }

    public boolean isStarted() {
        return started;
    }

    public void sendEvent(VideoEvent event) {
        dispatchEvent(event);
    }

    public void showError() {
        sendEvent(new VideoEventImpl(VideoEvent.VIDEO_EVENT_401));
    }

    public void onDataBound(VideoDataSource data) {
    }

    public void onPrepareStart() {
        sendEvent(new VideoEventImpl(VideoEvent.VIDEO_EVENT_200));
    }

    public void onPlayerReady(IMediaPlayer player) {
        this.player = player;
        prepared = true;
        duration = player.getDuration();
        // Zero means start from the beginning, so no seek is issued.
        if (position > 0) {
            player.seekTo(position);
        }
        onEnterReady();
        // Readiness hooks run before starting so subclasses see the prepared state first.
        if (startPending) {
            startInternal();
        }
    }

    public void onEnterReady() {
    }

    public void onPlayStarted() {
    }

    public void onPlaybackStarted() {
    }

    public void onPlayerPause() {
    }

    public void onPlaybackPaused() {
    }

    public void onPlaybackResumed() {
    }

    public void onPlaybackEnded() {
    }

    /**
     * Overrides that skip this method stop position and duration from tracking the player.
     */
    public void onProgressUpdate(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    public void onPlayerEvent(int code) {
    }

    public void onMessage(PluginMessage message) {
    }

    @Override
    public void onSurfaceCreated(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        // The player keeps decoding but is given no surface until onSurfaceCreated supplies a new
        // one.
        this.surface = null;
        if (player != null) {
            player.setSurface(null);
        }
    }

    @Override
    public void addPlugin(VideoPlugin plugin) {
        // Duplicates and null are ignored, so attach runs at most once per plugin while it stays
        // in the list.
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
            plugin.attach(this);
        }
    }

    @Override
    public void removePlugin(VideoPlugin plugin) {
        if (plugin != null && plugins.remove(plugin)) {
            plugin.detach(this);
        }
    }

    @Override
    public ArrayList<VideoPlugin> getPlugins() {
        return plugins;
    }

    @Override
    public VideoPlugin getPluginByType(int type) {
        // Returns the first plugin of that type in the order they were added.
        for (VideoPlugin plugin : plugins) {
            if (plugin.getPluginType() == type) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchEvent(VideoEvent event) {
        boolean handled = false;
        // A copy is iterated so a plugin may add or remove plugins while handling; every plugin
        // sees the event even after one reports it handled.
        for (VideoPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin.handleEvent(event)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void dispatchCode(int code) {
        onPlayerEvent(code);
    }

    @Override
    public void dispatchMessage(PluginMessage message) {
        onMessage(message);
    }
}

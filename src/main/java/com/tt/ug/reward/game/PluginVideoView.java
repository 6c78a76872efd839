/*
 * Adapts the base video player to a plugin layout: attachView builds a PluginLayout inside a
 * caller-supplied container, binds its video view and installs a touch listener. Player lifecycle
 * callbacks are each turned into a numbered VideoEventImpl passed to sendEvent, some with Bundle
 * extras such as duration, position, poster data or full-screen state. Codes arriving in
 * onPlayerEvent are mapped to stop, pause, resume, release and error actions before the superclass
 * also sees them. The context, player and plugin messages entering this class are passed through
 * ZeusTransformUtils first. Until attachView runs, pluginView is null, so getContainerView and
 * getRenderTextureView return null.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PluginVideoView  extends BaseVideoPlayer implements FullScreenCallback {

    /**
     * Created lazily by attachView and reused on later calls; while it is null, the container and
     * texture view getters return null.
     */
    public PluginLayout pluginView;
    /**
     * Held weakly, so this player does not keep the context alive; getContext returns null before
     * attachView or once the reference is cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Becomes true in onPlayerReady; until then onPrepareStart stops playback when auto play is
     * off.
     */
    public boolean playerPrepared = false;

    @Override
    public void onPrepareStart() {
        super.onPrepareStart();
        // Event 100 is sent before the auto-play check, so listeners get it even when playback is
        // stopped right after.
        VideoEventImpl videoEvent = new VideoEventImpl(100);
        sendEvent(videoEvent);
        // With auto play off, a prepare that starts before the first onPlayerReady is stopped;
        // after a ready callback this branch is skipped.
        if (!config.isAutoPlay() && !playerPrepared) {
            stopPlayback();
            if (config != null) {
                Bundle bundle = new Bundle();
                bundle.putString("poster", config.getPoster());
                bundle.putString("poster_scale_type", getPosterScaleType());
            }
        }
    }

    @Override
    public void onEnterReady() {
        super.onEnterReady();
        VideoEventImpl videoEvent = new VideoEventImpl(109);
        sendEvent(videoEvent);
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        // Checked after super.onPlayStarted; when isStarted() is already true nothing is sent,
        // otherwise event 102 (with duration when a player exists) and then event 208 (with poster
        // data) follow in that order.
        if (isStarted()) {
            return;
        }
        VideoEventImpl videoEvent = new VideoEventImpl(102);
        if (player != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("duration", player.getDuration());
            videoEvent.setExtras(bundle);
        }
        sendEvent(videoEvent);
        videoEvent = new VideoEventImpl(208);
        if (config != null) {
            Bundle bundle = new Bundle();
            bundle.putString("poster_scale_type", getPosterScaleType());
            bundle.putString("poster", config.getPoster());
            videoEvent.setExtras(bundle);
        }
        sendEvent(videoEvent);
    }

    public void stopInternal() {
        stopPlayback();
    }

    @Override
    public ViewGroup getContainerView() {
        return pluginView != null ? pluginView.getPluginMainContainer() : null;
    }

    public TextureView getRenderTextureView() {
        return pluginView != null ? pluginView.getVideoView().getRenderView() : null;
    }

    public boolean hasContext() {
        return contextRef != null && contextRef.get() != null;
    }

    public void onTouchDown() {

    }


    public void onTouchUp() {
        VideoEventImpl videoEvent = new VideoEventImpl(207);
        sendEvent(videoEvent);
    }

    /**
     * Decides whether the container's touch listener consumes events, which happens only while
     * playing.
     */
    public boolean isInteractive() {
        return isPlaying();
    }

    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
    }

    @Override
    public void onPlayerEvent(int code) {
        // Each code is tested on its own, and super.onPlayerEvent always receives the code
        // afterwards; 2008 and 2007 record the full-screen flag before stopping or pausing.
        if (code == 2008) {
            this.fullScreen = false;
            stopPlayback();
            VideoEventImpl videoEvent = new VideoEventImpl(104);
            sendEvent(videoEvent);
        }
        if (code == 2007) {
            this.fullScreen = true;
            onPlayerPause();
            VideoEventImpl videoEvent = new VideoEventImpl(103);
            sendEvent(videoEvent);
        }
        if (code == 2010) {
            releasePlayer();
            reset();
        }
        // 1002 toggles: a playing video is paused and any other state is resumed, while 1003 and
        // 1004 force resume and pause.
        if (code == 1002) {
            if (isPlaying()) {
                pause();
            } else {
                resume();
            }
        }
        if (code == 1003) {
            resume();
        }
        if (code == 1004) {
            pause();
        }
        if (code == 2012) {
            showError();
        }
        super.onPlayerEvent(code);
    }

    public void attachView(Context context, ViewGroup container) {
        // The context is wrapped before it is stored or used to build the layout.
        context=(Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"com.byted.rewardx");
        contextRef = new WeakReference<>(context);
        if (pluginView == null) {
            pluginView = new PluginLayout(context);
        }
        // The video view is rebound on every call, even when the layout is reused.
        bindVideoView(pluginView.getVideoView());
        // Registers this object so full-screen changes from the controller arrive in
        // onFullScreenChange.
        getController().setFullScreenCallback(this);
        // View touch event capture
        if (pluginView != null && pluginView.getPluginMainContainer() != null) {
            pluginView.getPluginMainContainer().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            onTouchDown();
                            // When nothing is playing, the listener returns false for the down
                            // event, so event 207 is sent at once instead of depending on an up
                            // event.
                            if (!isInteractive()) {
                                onTouchUp();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            onTouchUp();
                            break;
                    }
                    // Touches are consumed only while playing; otherwise returning false leaves
                    // them to the container's own touch handling.
                    return isInteractive();
                }
            });
        }
        // The layout fills the container in both directions.
        container.addView(pluginView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDataBound(VideoDataSource data) {
        super.onDataBound(data);
        VideoEventImpl videoEvent = new VideoEventImpl(110);
        sendEvent(videoEvent);
    }

    @Override
    public void onPlayerReady(IMediaPlayer player) {
        // The player is wrapped before the superclass sees it; the duration is then read from
        // this.player, guarded against null.
        player=(IMediaPlayer)ZeusTransformUtils.wrapperContextForParams(player,IMediaPlayer.class,"com.byted.rewardx");
        super.onPlayerReady(player);
        VideoEventImpl videoEvent = new VideoEventImpl(108);
        if (this.player != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("duration", this.player.getDuration());
            videoEvent.setExtras(bundle);
        }
        sendEvent(videoEvent);
        // Set last, after event 108 has been sent.
        playerPrepared = true;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
    }

    @Override
    public void onPlaybackStarted() {
        super.onPlaybackStarted();
        VideoEventImpl videoEvent = new VideoEventImpl(113);
        sendEvent(videoEvent);
    }


    @Override
    public void onPlaybackEnded() {
        super.onPlaybackEnded();
        VideoEventImpl videoEvent = new VideoEventImpl(101);
        sendEvent(videoEvent);
    }

    @Override
    public Context getContext() {
        // Returns null when no context is attached or the weak reference has been cleared;
        // otherwise the stored context is cast through preCheckCast.
        return hasContext() ? (Context)ZeusTransformUtils.preCheckCast(contextRef.get(),Context.class,"com.byted.rewardx") : null;
    }



    @Override
    public void onPlaybackPaused() {
        super.onPlaybackPaused();
        VideoEventImpl videoEvent = new VideoEventImpl(105);
        sendEvent(videoEvent);
    }

    @Override
    public void onPlaybackResumed() {
        super.onPlaybackResumed();
        VideoEventImpl videoEvent = new VideoEventImpl(107);
        sendEvent(videoEvent);
    }


    @Override
    public void onProgressUpdate(long position, long duration) {
        super.onProgressUpdate(position, duration);
        VideoEventImpl videoEvent = new VideoEventImpl(111);
        Bundle bundle = new Bundle();
        // The extras read the inherited duration and position fields after super.onProgressUpdate,
        // not the method arguments.
        bundle.putLong("duration", this.duration);
        bundle.putLong("position", this.position);
        videoEvent.setExtras(bundle);
        sendEvent(videoEvent);
    }

    @Override
    public void onMessage(PluginMessage message) {
        message=(PluginMessage)ZeusTransformUtils.wrapperContextForParams(message,PluginMessage.class,"com.byted.rewardx");
        // Code 2009 carries a new progress: it is reset first, then the integer payload is applied
        // only if non-negative, so 5000 sets 5000 and -1 leaves it reset.
        if (message != null && message.getCode() == 2009) {
            resetProgress();
            int progress = (Integer)ZeusTransformUtils.preCheckCast(message.getPayload(),Integer.class,"com.byted.rewardx");
            if (progress >= 0) {
                setProgress((long) progress);
            }
        }
        // Every message, including null ones and code 2009, still reaches the superclass.
        super.onMessage(message);
    }

    @Override
    public void onFullScreenChange(boolean isFullScreen, int orientation) {
        // Forwarded as event 202, with the flag and orientation copied unchanged into the extras.
        VideoEventImpl videoEvent = new VideoEventImpl(202);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fullscreen", isFullScreen);
        bundle.putInt("orientation", orientation);
        videoEvent.setExtras(bundle);
        sendEvent(videoEvent);
    }

    /**
     * Fixed value sent in the poster extras of event 208 in onPlayStarted.
     */
    public String getPosterScaleType() {
        return "contain";
    }


}

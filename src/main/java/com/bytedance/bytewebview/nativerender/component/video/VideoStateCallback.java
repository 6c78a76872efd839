/*
 * Wraps the VideoCallback passed to bind and forwards every event unchanged to it. The exception
 * is onFullScreenChange, which first asks the controller to switch full screen, passing the bound
 * video's verticalVideo flag.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.reward.game.VideoCallback;
import com.tt.ug.reward.game.VideoData;

public class VideoStateCallback implements VideoCallback {
    private final VideoCallback delegate;
    private final VideoData videoData;
    private final DefaultInnerVideoController controller;

    /**
     * The delegate passes through the ZeusTransformUtils wrapper before it is stored; the
     * controller and videoData are those of the bind call that created this object.
     */
    public VideoStateCallback(DefaultInnerVideoController controller, VideoCallback delegate, VideoData videoData) {
        delegate = (VideoCallback) ZeusTransformUtils.wrapperContextForParams(delegate, VideoCallback.class, "com.byted.rewardx");
        this.controller = controller;
        this.delegate = delegate;
        this.videoData = videoData;
    }

    @Override
    public void onPrepared() {
        delegate.onPrepared();
    }

    @Override
    public void onPlay() {
        delegate.onPlay();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }

    @Override
    public void onEnded() {
        delegate.onEnded();
    }

    @Override
    public void onError() {
        delegate.onError();
    }

    @Override
    public void onBufferingStart() {
        delegate.onBufferingStart();
    }

    @Override
    public void onBufferingEnd() {
        delegate.onBufferingEnd();
    }

    @Override
    public void onStartSeek() {
        delegate.onStartSeek();
    }

    @Override
    public void onSeekComplete() {
        delegate.onSeekComplete();
    }

    @Override
    public void onFullScreenChange(boolean fullScreen, int pos) {
        // The controller switches first, so orientation and reparenting are already requested when
        // the caller is told.
        controller.switchFullScreen(fullScreen, videoData.verticalVideo);
        delegate.onFullScreenChange(fullScreen, pos);
    }
}

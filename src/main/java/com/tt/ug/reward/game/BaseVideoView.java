package com.tt.ug.reward.game;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.bytewebview.nativerender.component.video.VideoComponent;

/**
 * A view that plays one bound video and reports to the controller that bound it.
 */
public abstract class BaseVideoView extends FrameLayout {
    public BaseVideoView(Context context) {
        super(context);
    }

    public abstract void bind(VideoData videoData, VideoComponent component, VideoCallback callback);

    public abstract boolean isPlaying();

    public abstract boolean isReady();

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    /**
     * Position in milliseconds.
     */
    public abstract void seekTo(int position);

    public abstract void setSupportFullScreen(boolean supportFullScreen);

    public abstract void release();
}

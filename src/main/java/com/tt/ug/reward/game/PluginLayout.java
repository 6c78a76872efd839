/*
 * Both children are built in the constructor and fill the layout. The plugin container is added
 * second, so it draws above the video surface and gets touches first. The fields are public and
 * final, and the getters return the same instances.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

/**
 * The player's view: the video surface with the plugins' container laid over it.
 */
public class PluginLayout extends FrameLayout {
    public final CoreVideoView videoView;
    public final FrameLayout pluginMainContainer;

    public PluginLayout(Context context) {
        super(context);
        videoView = new CoreVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pluginMainContainer = new FrameLayout(context);
        addView(pluginMainContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getPluginMainContainer() {
        return pluginMainContainer;
    }

    public CoreVideoView getVideoView() {
        return videoView;
    }
}

/*
 * Contract a plugin uses to reach its host: a plugin registry with lookup by type, event fan-out,
 * code and message channels back up, and the context and container view for building views.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public interface PluginHost {
    void addPlugin(VideoPlugin videoPlugin);

    void dispatchCode(int i);

    boolean dispatchEvent(VideoEvent videoEvent);

    void dispatchMessage(PluginMessage pluginMessage);

    Context getContext();

    ViewGroup getContainerView();

    VideoPlugin getPluginByType(int i);

    ArrayList<VideoPlugin> getPlugins();

    void removePlugin(VideoPlugin videoPlugin);
}

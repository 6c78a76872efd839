/*
 * Contract each plugin implements so a PluginHost can attach, detach and look it up by type and
 * send it events; a true from handleEvent makes PluginContainer.dispatchEvent return true.
 */
package com.tt.ug.reward.game;

public interface VideoPlugin {
    void attach(PluginHost pluginHost);

    void detach(PluginHost pluginHost);

    PluginHost getHost();

    int getPluginType();

    boolean handleEvent(VideoEvent videoEvent);

    void setHost(PluginHost pluginHost);
}

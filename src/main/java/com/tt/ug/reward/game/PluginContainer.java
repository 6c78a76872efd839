/*
 * Keeps an ordered list of plugins, attaches each as it is added, and forwards each non-null event
 * to all of them. The list is created on the first addPlugin, so getPlugins returns null before
 * that. dispatchEvent returns true if at least one plugin handled the event, but every plugin
 * still receives it. The view and context getters return null, and the code and message hooks do
 * nothing.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;

public class PluginContainer implements PluginHost {
    /**
     * Null until the first addPlugin; insertion order is the order plugins receive events and are
     * searched by type.
     */
    public ArrayList<VideoPlugin> plugins;

    @Override
    public ArrayList<VideoPlugin> getPlugins() {
        return this.plugins;
    }

    @Override
    public void addPlugin(VideoPlugin plugin) {
        plugin = (VideoPlugin) ZeusTransformUtils.wrapperContextForParams(plugin, VideoPlugin.class, "com.byted.rewardx");
        if (this.plugins == null) {
            this.plugins = new ArrayList<>();
        }
        if (plugin != null) {
            // An equal plugin is not added twice, yet attach still runs, so re-adding a plugin
            // re-attaches it to this host.
            if (!this.plugins.contains(plugin)) {
                this.plugins.add(plugin);
            }
            plugin.attach(this);
        }
    }

    @Override
    public boolean dispatchEvent(VideoEvent event) {
        boolean ret = false;
        event = (VideoEvent) ZeusTransformUtils.wrapperContextForParams(event, VideoEvent.class, "com.byted.rewardx");
        if (event == null) {
            return false;
        }
        if (this.plugins != null) {
            // There is no early exit: if plugin A returns true and B returns false, both are
            // called and the result is true.
            for (Object item : this.plugins) {
                if (((VideoPlugin) ZeusTransformUtils.preCheckCast(item, VideoPlugin.class, "com.byted.rewardx")).handleEvent(event)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public VideoPlugin getPluginByType(int type) {
        if (this.plugins == null) {
            return null;
        }
        for (Object item : this.plugins) {
            VideoPlugin plugin = (VideoPlugin) ZeusTransformUtils.preCheckCast(item, VideoPlugin.class, "com.byted.rewardx");
            // The first match in list order wins, so with two plugins of type 207 the
            // earlier-added one is returned.
            if (plugin != null && plugin.getPluginType() == type) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public void removePlugin(VideoPlugin plugin) {
        plugin = (VideoPlugin) ZeusTransformUtils.wrapperContextForParams(plugin, VideoPlugin.class, "com.byted.rewardx");
        if (plugin != null) {
            if (this.plugins != null) {
                // ArrayList.remove drops only the first equal entry; detach runs even if the
                // plugin was not in the list.
                this.plugins.remove(plugin);
            }
            plugin.detach(this);
        }
    }

    @Override
    public ViewGroup getContainerView() {
        // PluginBase.getHostView therefore returns null for plugins hosted here.
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void dispatchCode(int code) {
    }

    @Override
    public void dispatchMessage(PluginMessage message) {
        message = (PluginMessage) ZeusTransformUtils.wrapperContextForParams(message, PluginMessage.class, "com.byted.rewardx");
    }
}

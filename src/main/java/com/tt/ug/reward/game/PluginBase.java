/*
 * Default VideoPlugin that stores its host and derives the host's view and context from it.
 * LoadingPlugin extends it and overrides getPluginType and handleEvent. attach and setHost wrap
 * the host through ZeusTransformUtils before storing it, and detach clears it whichever host is
 * passed.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class PluginBase implements VideoPlugin {
    public PluginHost host;

    @Override
    public int getPluginType() {
        // With this value, PluginContainer.getPluginByType(-1) matches any plugin that does not
        // override the type.
        return -1;
    }

    @Override
    public void attach(PluginHost host) {
        setHost((PluginHost) ZeusTransformUtils.wrapperContextForParams(host, PluginHost.class, "com.byted.rewardx"));
    }

    @Override
    public void detach(PluginHost host) {
        // Beyond this wrap the argument is not used; the stored host is cleared even if a
        // different host is passed.
        host = (PluginHost) ZeusTransformUtils.wrapperContextForParams(host, PluginHost.class, "com.byted.rewardx");
        setHost(null);
    }

    public ViewGroup getHostView() {
        PluginHost current = getHost();
        if (current != null) {
            // Can still be null when the host is a PluginContainer, whose getContainerView returns
            // null.
            return current.getContainerView();
        }
        return null;
    }

    @Override
    public void setHost(PluginHost host) {
        this.host = (PluginHost) ZeusTransformUtils.wrapperContextForParams(host, PluginHost.class, "com.byted.rewardx");
    }

    @Override
    public PluginHost getHost() {
        return this.host;
    }

    public Context getHostContext() {
        // Null without a host; otherwise the host's context is wrapped for the "com.byted.rewardx"
        // package.
        return getHost() != null ? (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getHost().getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx") : null;
    }

    @Override
    public boolean handleEvent(VideoEvent event) {
        event = (VideoEvent) ZeusTransformUtils.wrapperContextForParams(event, VideoEvent.class, "com.byted.rewardx");
        // Never reports an event as handled; LoadingPlugin returns this false for the events it
        // does not consume.
        return false;
    }
}

/*
 * Shows, hides, enables and disables a loading view in response to video events from the host. The
 * view is created on event 200 by showLoading and inflated into the host's container with the
 * host's context. Event 100 posts message 2001 through the WeakMessageHandler, which calls back
 * onMessage to make the view visible; events 101, 108 and 110 cancel that pending message. Every
 * visibility and enabled change goes through helpers that do nothing until the view exists. Apart
 * from the 200 that creates the view, which returns true, each event ends in
 * PluginBase.handleEvent, whose result is returned.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.os.Message;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class LoadingPlugin extends PluginBase implements WeakMessageHandler.MessageListener {
    /**
     * Message code posted on event 100 and cancelled on events 101, 108 and 110; the literal 2001
     * used below must keep the same value.
     */
    public static final int MSG_SHOW_LOADING = 2001;
    public static final String TAG = "VideoLoadingPlugin";
    /**
     * Registers this plugin as the listener, so messages it delivers come back through onMessage.
     */
    public WeakMessageHandler handler = new WeakMessageHandler(this);
    /**
     * Null until showLoading runs; until then the setLoading helpers skip all work.
     */
    public LoadingView loadingView;

    @Override
    public void onMessage(Message msg) {
        // Only the show-loading code is acted on; any other message is ignored.
        if (msg.what == 2001) {
            setLoadingVisible(true);
        }
    }

    @Override
    public boolean handleEvent(VideoEvent event) {
        event = (VideoEvent) ZeusTransformUtils.wrapperContextForParams(event, VideoEvent.class, "com.byted.rewardx");
        if (event != null) {
            // Every type except 111 is logged.
            if (event.getType() != 111) {
                Logger4.debug("VideoLoadingPlugin", "loading plugin handleVideoEvent ", Integer.valueOf(event.getType()));
            }
            event.getExtras();
            int i = event.getType();
            switch (i) {
                case VideoEvent.VIDEO_EVENT_200:
                    // the loading view is created on first use
                    if (!hasLoadingView()) {
                        showLoading();
                        // Returning true here skips super.handleEvent, so the host sees this first
                        // 200 as handled; a 200 arriving after the view exists breaks out and
                        // falls through.
                        return true;
                    }
                    break;
                case VideoEvent.VIDEO_EVENT_105:
                    setLoadingVisible(true);
                    break;
                case VideoEvent.VIDEO_EVENT_103:
                    setLoadingEnabled(false);
                    break;
                case VideoEvent.VIDEO_EVENT_110:
                    setLoadingVisible(false);
                    // Cancelling the pending show keeps an earlier event 100 from making the view
                    // visible again after this hide.
                    this.handler.removeMessages(2001);
                    setLoadingEnabled(true);
                    break;
                case VideoEvent.VIDEO_EVENT_107:
                case VideoEvent.VIDEO_EVENT_113:
                    setLoadingVisible(false);
                    break;
                case VideoEvent.VIDEO_EVENT_108:
                    if (this.handler != null) {
                        this.handler.removeMessages(2001);
                        setLoadingVisible(false);
                    }
                    break;
                case VideoEvent.VIDEO_EVENT_101:
                    this.handler.removeMessages(2001);
                    setLoadingVisible(false);
                    setLoadingEnabled(false);
                    break;
                case VideoEvent.VIDEO_EVENT_100:
                    if (this.handler != null) {
                        // The show goes through the handler rather than calling setLoadingVisible
                        // directly, so removeMessages(2001) in the 101, 108 and 110 cases can
                        // cancel it while it is still pending.
                        this.handler.sendEmptyMessageDelayed(2001, 0);
                    }
                    break;
            }
        }
        return super.handleEvent(event);
    }

    @Override
    public int getPluginType() {
        // Type used by PluginHost.getPluginByType to find this plugin.
        return 207;
    }

    /**
     * Creates the view only once, so later calls neither re-inflate nor replace the dismiss
     * listener; the container comes from getHostView and is null while no host is attached.
     */
    public void showLoading() {
        if (this.loadingView == null) {
            this.loadingView = new LoadingView();
            this.loadingView.inflate((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getHostContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), getHostView());
            this.loadingView.setDismissListener(new LoadingView.DismissListener() {
                @Override
                public void onDismiss() {
                    LoadingPlugin.this.setLoadingEnabled(false);
                    LoadingPlugin.this.setLoadingVisible(false);
                    if (LoadingPlugin.this.getHost() != null) {
                        LoadingPlugin.this.getHost().dispatchCode(2012);
                    }
                }
            });
        }
    }

    private boolean hasLoadingView() {
        return this.loadingView != null;
    }

    private void setLoadingVisible(boolean visible) {
        if (hasLoadingView() && this.loadingView != null) {
            this.loadingView.setVisible(visible);
        }
    }

    private void setLoadingEnabled(boolean visible) {
        if (hasLoadingView() && this.loadingView != null) {
            this.loadingView.setEnabled(visible);
        }
    }
}

/*
 * Links a page's video tag to a VideoController taken from the host registry. Calls from the page
 * arrive in onEvent as pause, play, stop or seekTo and are forwarded to the controller with the
 * currently bound view. Controller callbacks come back through the VideoStateListener methods and
 * are sent to the WebView as tag actions carrying this component's viewId. Data moves in order:
 * bind(tag) records the tag id, parseData merges JSON into videoData and stamps that id, and
 * updateView hands the view and data to the controller with this component as listener.
 * resumePending links a reported pause to the next play.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class VideoComponent extends AbstractNativeComponent implements VideoStateListener {
    public static final String TAG2 = "WebX_VideoComponent";
    public String videoId;
    public View videoView;
    public VideoController videoController;
    public VideoData videoData;
    /**
     * Set when a pause is reported and cleared by the next onVideoPlay, which then reports
     * "resumed" as well.
     */
    public boolean resumePending = false;

    private String getVideoId() {
        return this.videoId;
    }

    public VideoComponent(ComponentHost host, int id, String tagName) {
        super(host, id, tagName);
        ComponentRegistry registry = getHost().getRegistry();
        // The controller is fetched once here, and every playback call goes through it.
        this.videoController = registry.getVideoController();
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"com.byted.rewardx");
        Logger2.verbose(TAG2, "onCreateView  id=", getId());
        return this.videoController.createView(this.context);
    }

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        return parseData2(dataJsonObject);
    }

    @Override
    public void onVideoPlay() {
        Logger2.info(TAG2, "onVideoPlay  id=", getId());
        WebView webView = getHost().getWebView();
        // Each notification to the page carries only the viewId and is sent as a tag action for
        // this component's id.
        JSONObject object = new JsonBuilder().put("viewId", getId()).build();
        WebBridgeSender.sendTagAction(webView, getId(), "play", object);
        // Trace: pause reported sets the flag; the next play sends "play", then "resumed", and
        // clears it, so a later play sends only "play".
        if (this.resumePending) {
            this.resumePending = false;
            WebBridgeSender.sendTagAction(webView, getId(), "resumed", object);
        }
    }

    @Override
    public void bindView(View view) {
        Logger2.verbose(TAG2, "onViewRecycle  id=", getId());
        // Recycles the view through the controller and clears videoView, so start, pause and stop
        // pass null until updateView binds again.
        this.videoController.recycle(view);
        this.videoView = null;
    }

    @Override
    public void onEvent(String methodName, JSONObject args) {
        Logger2.info(TAG2, "performAction  id=", getId(), ",methodName=", methodName, ",data=", args);
        // The superclass handles every method name first, including unsupported ones that only log
        // a warning here.
        super.onEvent(methodName, args);
        switch (methodName) {
            case "pause":
                pauseVideo();
                break;
            case "play":
                startVideo();
                break;
            case "stop":
                stopVideo();
                break;
            case "seekTo":
                seekToPosition(args);
                break;
            default:
                Logger2.warn(TAG2, "performAction  ", methodName, " is not supported");
                break;

        }
    }

    @Override
    public boolean updateView(View view, Object data) {
        // The data is cast through preCheckCast to VideoData; binding always reports true.
        return this.bindView(view,(VideoData)ZeusTransformUtils.preCheckCast(data,VideoData.class,"com.byted.rewardx"));
    }

    public boolean bindView(View view, VideoData videoData) {
        Logger2.verbose(TAG2, "bind View & Data  id=", getId());
        this.videoView = view;
        if (videoData != null) {
            // Stamps this component's id into the data before the controller receives it.
            videoData.viewId = getId();
        }
        // This component is passed as the listener, so the controller's callbacks reach the
        // methods above.
        this.videoController.bind(this.videoView, videoData, this);
        return true;
    }

    @Override
    public void onDataBound() {
        Logger2.info(TAG2, "onVideoStop  id=", getId());
    }

    @Override
    public void onVideoEnded() {
        Logger2.info(TAG2, "onVideoEnded  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject object = new JsonBuilder().put("viewId", getId()).build();
        WebBridgeSender.sendTagAction(webView, getId(), "ended", object);
    }

    @Override
    public void onVideoError() {
        Logger2.info(TAG2, "onVideoError  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject object = new JsonBuilder().put("viewId", getId()).build();
        WebBridgeSender.sendTagAction(webView, getId(), "error", object);
    }

    @Override
    public void onStartSeek() {
        Logger2.info(TAG2, "onStartSeek  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject object = new JsonBuilder().put("viewId", getId()).build();
        WebBridgeSender.sendTagAction(webView, getId(), "seeking", object);
    }

    @Override
    public void onSeekComplete() {
        Logger2.info(TAG2, "onSeekComplete  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject object = new JsonBuilder().put("viewId", getId()).build();
        WebBridgeSender.sendTagAction(webView, getId(), "seeked", object);
    }

    public void startVideo() {
        Logger2.info(TAG2, "startVideo  id=", getId());
        this.videoController.play(this.videoView);
    }

    public void pauseVideo() {
        Logger2.info(TAG2, "pauseVideo  id=", getId());
        this.videoController.pause(this.videoView);
    }

    public void stopVideo() {
        Logger2.info(TAG2, "stopVideo  id=", getId());
        this.videoController.stop(this.videoView);
    }

    @Override
    public boolean isEnabled() {
        // Enabled state mirrors whether the controller reports playback.
        return this.videoController.isPlaying();
    }

    @Override
    public void release() {
        Logger2.verbose(TAG2, "onRemove  id=", getId());
        this.videoController.onRemove();
    }

    @Override
    public void bind(ComponentTag tag) {
        Logger2.verbose(TAG2, "bind Data  id=", getId());
        super.bind(tag);
        // parseData2 copies this id into each parsed VideoData, so data parsed before bind carries
        // a null videoId.
        this.videoId = getTagId();
        this.videoController.onDataBound();
    }

    public VideoData parseData2(JSONObject dataJsonObject) {
        // The previous videoData is passed to VideoData.parse along with the JSON, and the result
        // replaces the field.
        this.videoData = VideoData.parse(dataJsonObject, this.videoData);
        this.videoData.videoId = getVideoId();
        return this.videoData;
    }

    @Override
    public void notifyObservers() {
        Logger2.info(TAG2, "onVideoPause  id=", getId());
        this.resumePending = true;
        WebView webView = getHost().getWebView();
        JSONObject object = new JsonBuilder().put("viewId", getId()).build();
        WebBridgeSender.sendTagAction(webView, getId(), "pause", object);
    }

    @Override
    public void onVideoFullScreenChange(boolean fullScreen, int orientation) {
        Logger2.info(TAG2, "onVideoFullScreenChange  id=", getId(), "fullScreen:", fullScreen,
                "orientation=", orientation);
        String direction = "vertical";
        // Only landscape (0) and reverse landscape (8) map to "horizontal"; portrait (1) and every
        // other value, including unspecified, map to "vertical".
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            direction = "horizontal";
        }
        WebView webView = getHost().getWebView();
        JSONObject object = new JsonBuilder()
                .put("viewId", getId())
                .put("fullScreen", fullScreen)
                .put("direction", direction).build();
        WebBridgeSender.sendTagAction(webView, getId(), "fullscreenchange", object);
    }

    public void seekToPosition(JSONObject args) {
        Logger2.info(TAG2, "seekToPosition  id=", getId());
        // Missing or unparsable keys become 0, so {"progress":0.5} seeks with progress 0.5 and
        // duration 0.0.
        double progress = args.optDouble("progress", 0);
        double duration = args.optDouble("duration", 0);
        this.videoController.seekTo(progress, duration);
    }

}

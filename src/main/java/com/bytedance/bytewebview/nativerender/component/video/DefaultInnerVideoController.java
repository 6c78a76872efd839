/*
 * Adapts a NativeVideoView to the host's component, controller, lifecycle and render-listener
 * roles. createView builds the view, and bind attaches VideoData to it. bind also chains the
 * caller's VideoCallback through a VideoStateCallback, so that full-screen changes reported by the
 * view come back to switchFullScreen. Most methods that take a View first call bindVideoView,
 * which overwrites the shared videoView field, so that field always refers to the last view passed
 * in. Host lifecycle events pause and later resume playback, or release the player. Full screen
 * records the orientation and parent, rotates the activity when needed, and reparents the view
 * into the decor view and back on the main handler.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.reward.game.BaseVideoView;
import com.tt.ug.reward.game.ComponentHost;
import com.tt.ug.reward.game.Logger2;
import com.tt.ug.reward.game.NativeRenderManager;
import com.tt.ug.reward.game.NativeVideoView;
import com.tt.ug.reward.game.RenderListener;
import com.tt.ug.reward.game.VideoCallback;
import com.tt.ug.reward.game.VideoController;
import com.tt.ug.reward.game.VideoData;
import com.tt.ug.reward.game.VideoEvent;
import com.tt.ug.reward.game.VideoEventListener;

public class DefaultInnerVideoController implements LifecycleObserver, VideoComponent, VideoController, RenderListener {
    public static final String TAG = "DefaultInnerVideoController";
    public ComponentHost host;
    public NativeVideoView videoView;
    public Context context;
    public boolean fullScreen;
    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT, and is overwritten each time
     * full screen is entered; leaving full screen reads it to decide how to restore orientation.
     */
    public int originalOrientation = 1;
    public ViewGroup originalParent;
    /**
     * Null means the activity's manifest has not been checked yet; the first bind fills it and
     * later binds reuse it.
     */
    public Boolean configChangesHandled;
    public VideoEventListener listener;
    public VideoData videoData;
    public boolean loop;
    /**
     * True only when onPause interrupted real playback, so onResume restarts only what the host's
     * pause stopped.
     */
    public boolean pausedWhilePlaying = false;

    /**
     * Registering in the constructor means the ON_PAUSE, ON_RESUME and ON_DESTROY handlers below
     * fire for the host's lifecycle from the start; the listener goes through the
     * ZeusTransformUtils wrapper before it is stored.
     */
    public DefaultInnerVideoController(ComponentHost host, VideoEventListener listener) {
        listener = (VideoEventListener) ZeusTransformUtils.wrapperContextForParams(listener, VideoEventListener.class, "com.byted.rewardx");
        this.host = host;
        host.getLifecycle().addObserver(this);
        this.listener = listener;
    }

    @Override
    public void onVideoState(int state) {
        // Events are dropped when no listener was given or once onDataBound has cleared videoData.
        if (listener != null && videoData != null) {
            listener.onStateChanged(videoData.getId(), state);
        }
    }

    @Override
    public void onVideoEvent(VideoEvent event) {
        if (listener != null && videoData != null) {
            listener.onEvent(videoData.getId(), event);
        }
    }

    /**
     * Rebinds the shared videoView to the given view first, and returns false when that view is
     * not a NativeVideoView.
     */
    public boolean isPlaying(View view) {
        bindVideoView(view);
        NativeVideoView videoView = this.videoView;
        if(videoView == null){
            return false;
        }
        return videoView.isPlaying();
    }

    @Override
    public void onRemove() {
        // Releases the current player but keeps the videoView reference and the config listener;
        // recycle is what drops both.
        Logger2.info(TAG, "onRemove：", fullScreen);
        Object obj = this.videoView;
        this.releaseView((View)obj);
    }

    public boolean isReady(View view) {
        bindVideoView(view);
        NativeVideoView videoView = this.videoView;
        if(videoView == null){
            return false;
        }
        return videoView.isReady();
    }

    @Override
    public void onPlay() {
        if (listener != null && videoData != null) {
            listener.onPlay(videoData.getId());
        }
    }

    /**
     * Any view that is not a NativeVideoView resets the field to null, which makes the caller's
     * following step a no-op.
     */
    private void bindVideoView(View view){
        if(ZeusTransformUtils.instanceOf(view, NativeVideoView.class)){
            videoView = (NativeVideoView)ZeusTransformUtils.preCheckCast(view, NativeVideoView.class, "com.byted.rewardx");
        }else{
            videoView = null;
        }
    }

    @Override
    public void pause(View view) {
        bindVideoView(view);
        BaseVideoView videoView = this.videoView;
        if(videoView == null){
            return;
        }
        videoView.pause();
    }

    @Override
    public void play(View view) {
        bindVideoView(view);
        BaseVideoView videoView = this.videoView;
        if(videoView == null){
            return;
        }
        videoView.play();
    }

    @Override
    public View createView(Context context) {
        // The stored context and the new view become the controller's current state; later calls
        // that pass this view rebind to the same object.
        this.context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        View view = new NativeVideoView(this.context);
        this.videoView = (NativeVideoView) view;
        return view;
    }

    @Override
    public void bind(View view, VideoData videoData, VideoCallback callback) {
        // If the view is not a NativeVideoView, bind returns before videoData, full-screen support
        // or the config listener are touched.
        callback = (VideoCallback) ZeusTransformUtils.wrapperContextForParams(callback, VideoCallback.class, "com.byted.rewardx");
        bindVideoView(view);
        if (this.videoView == null) return;
        loop = videoData.verticalVideo;
        Activity activity;
        // Runs once per controller. The result is true only when the activity declares both
        // orientation and screenSize config changes. For example,
        // orientation|screenSize|keyboardHidden masks to both bits, giving true, while orientation
        // alone gives false. A failed lookup leaves it false.
        if (configChangesHandled == null) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx");
            configChangesHandled = false;
            try {
                PackageManager pm = activity.getPackageManager();
                ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
                if (info != null) {
                    configChangesHandled = (info.configChanges &
                            (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE))
                            == (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        this.videoData = videoData;
        // Full screen is offered only when the activity handles rotation itself, so the
        // setRequestedOrientation calls in switchFullScreen do not restart the activity.
        setFullScreenSupport(this.videoView, configChangesHandled);
        // The wrapping callback sends full-screen changes to switchFullScreen before the caller's
        // own callback sees them.
        this.videoView.bind(videoData, this, new VideoStateCallback(this, callback, videoData));
        // Paired with removeListener in recycle.
        host.getConfig().addListener(this);
    }

    public void setFullScreenSupport(View view, boolean fullScreenSupport) {
        bindVideoView(view);
        BaseVideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.setSupportFullScreen(fullScreenSupport);
        }
    }

    @Override
    public void onDataBound() {
        // After this, state, event and play notifications stop being forwarded until the next bind
        // sets videoData again.
        videoData = null;
    }

    public void releaseView(View view) {
        Logger2.info(TAG, "release view");
        bindVideoView(view);
        NativeVideoView videoView = this.videoView;
        if(videoView != null){
            videoView.release();
        }
    }

    @Override
    public void recycle(View view) {
        Logger2.info(TAG, "onViewRecycle view");
        releaseView(videoView);
        videoView = null;
        host.getConfig().removeListener(this);
    }

    @Override
    public void seekTo(double position, double duration) {
        BaseVideoView videoView = this.videoView;
        if(videoView == null){
            return;
        }
        // Uses the currently bound view without rebinding; the position is multiplied by 1000 and
        // truncated, so 2.5 becomes 2500.
        videoView.seekTo((int) (position * 1000));
    }

    @Override
    public void stop(View view) {
        bindVideoView(view);
        if(videoView == null){
            return;
        }
        videoView.stop();
    }

    @Override
    public boolean onBackPressed() {
        Logger2.info(TAG, "onBackPressed mFullScreen：", fullScreen);
        // In full screen, back is consumed by leaving full screen in the horizontal mode;
        // otherwise the player is released and false lets the host handle back.
        if (fullScreen) {
            switchFullScreen(false, false);
            return true;
        } else {
            if (videoView != null) {
                releaseView(videoView);
            }
            return false;
    }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (videoView != null) {
            releaseView(videoView);
        }
        Logger2.info(TAG, "lifecycle onDestroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger2.info(TAG, "lifecycle onPause");
        // Passing the field itself rebinds videoView to the same view, so the check reflects the
        // last bound view.
        if (isPlaying(videoView)) {
            pausedWhilePlaying = true;
            pause(videoView);
        } else {
            pausedWhilePlaying = false;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger2.info(TAG, "lifecycle onResume");
        if (pausedWhilePlaying) {
            play(videoView);
        }
        // Cleared after every resume so a later resume without a new pause does not restart
        // playback.
        pausedWhilePlaying = false;
    }

    @Override
    public boolean isPlaying() {
        // Returns false regardless of the view; the real state comes from isPlaying(View).
        return false;
    }

    /**
     * lookVideo is the video's verticalVideo flag. On entry from portrait, a horizontal video
     * turns the activity to landscape and a vertical one leaves it; from landscape, a vertical
     * video turns it to portrait and a horizontal one leaves it. On exit, portrait origin with a
     * horizontal video requests portrait, landscape origin with a vertical video requests USER,
     * and the other cases leave orientation unchanged.
     */
    public void switchFullScreen(boolean fullScreen, boolean lookVideo) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            originalOrientation = ZeusTransformUtils.getResources((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx"), "com.byted.rewardx").getConfiguration().orientation;
            if (originalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!lookVideo) {
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (lookVideo) {
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Remember the current parent so the view can be put back when leaving full screen
            originalParent = (ViewGroup) ZeusTransformUtils.preCheckCast(videoView.getParent(), ViewGroup.class, "com.byted.rewardx");
            // Posting with zero delay runs the reparenting on the main thread after the current
            // call returns, by which point the orientation request has been made.
            NativeRenderManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the decor view is not a ViewGroup, the video stays in its current parent.
                    View decorView = host.getDecorView2();
                    if(ZeusTransformUtils.instanceOf(decorView, ViewGroup.class)){
                        moveToGroup((ViewGroup) ZeusTransformUtils.preCheckCast(decorView, ViewGroup.class, "com.byted.rewardx"));
                    }
                }
            }, 0);
        } else {
            if (originalOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!lookVideo) {
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (lookVideo) {
                    setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
            NativeRenderManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the parent captured on the most recent entry to full screen.
                    moveToGroup(originalParent);
                }
            }, 0);
        }


    }

    /**
     * The view is removed from its current parent first, because Android rejects adding a view
     * that already has a parent.
     */
    private void moveToGroup(ViewGroup parent) {
        ((ViewGroup) ZeusTransformUtils.preCheckCast(videoView.getParent(), ViewGroup.class, "com.byted.rewardx"))
                .removeView(videoView);
        parent.addView(videoView);
    }

    /**
     * Landscape and reverse landscape also set FLAG_FULLSCREEN on the window; any other
     * orientation clears it. An exception from setRequestedOrientation is swallowed, so the window
     * flags are still updated.
     */
    private void setScreenOrientation(int orientation) {
        boolean hide = false;
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                hide = true;
                break;

        }
        Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx");
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Throwable e) {
        }
        if (hide) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

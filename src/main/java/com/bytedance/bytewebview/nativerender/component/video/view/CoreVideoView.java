/*
 * A ViewGroup whose only child is a VideoTextureView. The child is sized by the objectFit mode
 * against the video size and centred. Surface texture lifecycle events are turned into Surface
 * objects for a SurfaceListener, and the screen is kept on while a surface exists. Play state
 * changes from startPlayback and pausePlayback are reported through the FullScreenCallback only
 * when the state actually flips.
 */
package com.bytedance.bytewebview.nativerender.component.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.byted.rewardx.R;
import com.bytedance.bytewebview.nativerender.component.video.view.widget.VideoTextureView;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.tt.ug.reward.game.FullScreenCallback;
import com.tt.ug.reward.game.Logger2;
import com.tt.ug.reward.game.PlaybackViewUtils;
import com.tt.ug.reward.game.SurfaceListener;

/**
 * 对标native的VideoView，能够返回控制信息以及产生控制回调
 */
public class CoreVideoView extends ViewGroup implements TextureView.SurfaceTextureListener{

    public static final String TAG = "CoreVideoView";

    /**
     * Changed only through updatePlayState, from startPlayback and pausePlayback.
     */
    public boolean playing = false;

    public SurfaceListener videoViewCallback;

    public FullScreenCallback fullScreenCallback;
    /**
     * Stays zero until setVideoSize is called; while either dimension is zero, onMeasure gives the
     * parent's specs to the child unchanged.
     */
    public int videoWidth;

    public int videoHeight;

    /**
     * Null until setObjectFit is called; null or unknown values fall through to plain measurement.
     */
    public String objectFit;

    public CoreVideoView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), null, 0);
    }

    public CoreVideoView(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"),
                0);
    }

    public CoreVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"),
                defStyleAttr);
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        initTextureView(context);
    }

    public VideoTextureView textureView;

    /**
     * The texture view is the only child, and this view listens to its surface texture events.
     */
    private void initTextureView(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        textureView = new VideoTextureView(context);
        textureView.setId(ZeusTransformUtils.mapRes(R.id.microapp_m_texture_video, "id", "microapp_m_texture_video"));
        addView(textureView);
        textureView.setSurfaceTextureListener(this);

    }

    public void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = (FullScreenCallback) ZeusTransformUtils.wrapperContextForParams(fullScreenCallback, FullScreenCallback.class, "com.byted.rewardx");
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pausePlayback() {
        // Reported to the callback as (false, 1); startPlayback reports (true, 0).
        updatePlayState(false, 1);
        PlaybackViewUtils.setPaused(this, true);
    }

    public void startPlayback() {
        updatePlayState(true, 0);
        PlaybackViewUtils.setPaused(this, false);
    }

    /**
     * 播放状态变更的回调
     */
    private void updatePlayState(boolean playing, int pause) {
        // Fires only on a real change, so calling startPlayback twice reports once.
        if (this.playing != playing) {
            this.playing = playing;
            if (fullScreenCallback != null) {
                fullScreenCallback.onFullScreenChange(playing, pause);
            }
        }
    }


    public TextureView getRenderView() {
        return textureView;
    }


    @Override
    public void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // Centres the child. A child larger than this view gets negative offsets and overflows
        // equally on both sides: a 1200-wide child in a 1000-wide view gives l = -100 and r =
        // 1100.
        int l = (getWidth() - textureView.getMeasuredWidth()) / 2;
        int t = (getHeight() - textureView.getMeasuredHeight()) / 2;
        int r = l + textureView.getMeasuredWidth();
        int d = t + textureView.getMeasuredHeight();
        textureView.layout(l, t, r, d);
        Logger2.info(TAG, "onlayout mObjectfit=", objectFit);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger2.info(TAG, "onMeasure mObjectfit=", objectFit);
        // The branches below size only the child.
        if (videoHeight == 0 || videoWidth == 0) {
            measureChild(textureView, widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if ("cover".equals(objectFit)) {
                // Cover scales by the larger ratio. With a 1000x500 box and a 1920x1080 video,
                // 0.52 > 0.46, so the height becomes 1080*1000/1920 = 562 and the 1000x562 child
                // overflows vertically.
                if ((float) width / videoWidth > (float) height / videoHeight) {
                    height = (int) ((float) videoHeight * width / videoWidth);
                } else {
                    width = (int) ((float) videoWidth * height / videoHeight);
                }
                int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                measureChild(textureView, childWidthSpec, childHeightSpec);
            } else if ("none".equals(objectFit)) {
                // None keeps the video's natural pixel size regardless of the box.
                int childWidthSpec = MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);
                measureChild(textureView, childWidthSpec, childHeightSpec);
            } else if ("scale-down".equals(objectFit)) {
                // Computes the contain size first. With a 1000x500 box and a 1920x1080 video, 2.0
                // > 1.78, giving 888x500; 500 < 1080, so 888x500 is used. A 640x360 video also
                // gets 888x500 here, but 500 >= 360, so it stays at 640x360.
                if ((float) width / height > (float) videoWidth / videoHeight) {
                    width = (int) (height * ((float) videoWidth / videoHeight));
                    height = (int) (height);
                } else {
                    width = (int) (width);
                    height = (int) ((float) width * videoHeight / videoWidth);
                }
                // Use the "contain" size only when it is smaller than the video's own size
                if (height < videoHeight) {
                    int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    measureChild(textureView, childWidthSpec, childHeightSpec);

                } else {
                    int childWidthSpec = MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY);
                    int childHeightSpec = MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY);
                    measureChild(textureView, childWidthSpec, childHeightSpec);

                }
            } else if ("contain".equals(objectFit)) {

                // Contain fits the whole video inside the box; a wider box fixes the height,
                // otherwise the width is fixed.
                if ((float) width / height > (float) videoWidth / videoHeight) {
                    width = (int) (height * ((float) videoWidth / videoHeight));
                    height = (int) (height);
                } else {
                    width = (int) (width);
                    height = (int) ((float) width * videoHeight / videoWidth);
                }
                int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                measureChild(textureView, childWidthSpec, childHeightSpec);
            } else {
                // Null or unrecognised modes measure the child with the parent's specs.
                measureChild(textureView, widthMeasureSpec, heightMeasureSpec);
            }

        }
        Logger2.info(TAG, "onMeasure mObjectfit=", objectFit, "width=", textureView.getMeasuredWidth(), ",height=", textureView.getMeasuredHeight());
        // This view's own size comes from the parent's specs through the default View measurement,
        // not from the child's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoViewCallback(SurfaceListener videoViewCallback) {
        this.videoViewCallback = (SurfaceListener) ZeusTransformUtils.wrapperContextForParams(videoViewCallback, SurfaceListener.class, "com.byted.rewardx");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The screen is kept on for as long as a surface exists; onSurfaceTextureDestroyed turns
        // that off again.
        applyKeepScreenOn(true);
        if (videoViewCallback != null) {
            videoViewCallback.onSurfaceCreated(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        applyKeepScreenOn(false);
        if (videoViewCallback != null) {
            videoViewCallback.onSurfaceDestroyed(new Surface(surface));
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, leaving that
        // to whoever handles the destroyed surface.
        return false;
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureSizeChanged: width = " + width + " height = " + height);
        if (videoViewCallback != null) {
            // A size change is passed to the listener as onSurfaceTextureAvailable with the new
            // size.
            videoViewCallback.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    public void setObjectFit(String objectFit) {
        // Null or an unchanged value is ignored; a new mode triggers requestLayout so onMeasure
        // reruns.
        if (objectFit != null && !objectFit.equals(this.objectFit)) {
            this.objectFit = objectFit;
            Logger2.info(TAG, "objectFit = ", objectFit);
            requestLayout();
        }
    }

    public void setSurfaceViewVisible(int visibility) {
        Logger2.verbose(TAG, "setSurfaceViewVisible ", visibility);
        if (textureView != null) {
            textureView.setVisibility(visibility);
        }
    }

    public void applyKeepScreenOn(boolean keepScreenOn) {
        if (textureView != null) {
            Logger2.verbose(TAG, "setKeepScreenOn#", keepScreenOn);
            textureView.setKeepScreenOn(keepScreenOn);
        }
    }

    /**
     * requestLayout reruns onMeasure with the new size; passing zero for either dimension returns
     * to plain measurement.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        Logger2.info(TAG, "mVideoWidth = ", videoWidth, "mVideoHeight = ", videoHeight);
        requestLayout();
    }
}

/*
 * A TextureView that holds on to one Surface and its SurfaceTexture while the texture is destroyed
 * and recreated. The constructor installs an internal listener directly on the view. The public
 * setSurfaceTextureListener only records an outside listener, and the internal one forwards each
 * callback to it. The fields surface, surfaceTexture and textureAvailable are shared by the
 * callbacks and releaseSurfaces, and together decide whether a new texture gets a new Surface or
 * the old texture is reattached.
 */
package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class VideoTextureView extends TextureView {
    /**
     * The outside listener; it is never registered with the view itself and is called only through
     * the internal listener.
     */
    public SurfaceTextureListener listener;
    public final String tag = "TextureVideoView";
    /**
     * Set to true on each available callback; only releaseSurfaces sets it back to false.
     */
    public boolean textureAvailable = false;

    /**
     * These overrides only call TextureView and add no behaviour of their own.
     */
    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    @Override
    public void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
    }

    public VideoTextureView(Context context, AttributeSet attributeSet) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "com.byted.rewardx"));
        setupListener();
    }

    public VideoTextureView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) null);
    }

    public Surface surface = null;

    public SurfaceTexture surfaceTexture = null;

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener surfaceTextureListener) {
        // Overridden so that a caller cannot replace the internal listener; the value is kept and
        // callbacks are forwarded to it.
        this.listener = (SurfaceTextureListener) ZeusTransformUtils.wrapperContextForParams(surfaceTextureListener, SurfaceTextureListener.class, "com.byted.rewardx");
    }

    // Keeps the surface alive across texture recreation and forwards callbacks to the external listener.
    private void setupListener() {
        // Calls super because this class's own setSurfaceTextureListener only stores the listener.
        super.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
                if (VideoTextureView.this.listener != null) {
                    VideoTextureView.this.listener.onSurfaceTextureSizeChanged(surfaceTexture, i, i2);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (VideoTextureView.this.listener != null) {
                    VideoTextureView.this.listener.onSurfaceTextureUpdated(surfaceTexture);
                }
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
                // The old Surface is dropped if textureAvailable was cleared or the Surface is no
                // longer valid. It is kept only when both are still good.
                if (!(VideoTextureView.this.surface == null || (VideoTextureView.this.textureAvailable && VideoTextureView.this.surface.isValid()))) {
                    VideoTextureView.this.surface.release();
                    VideoTextureView.this.surface = null;
                    VideoTextureView.this.surfaceTexture = null;
                }
                if (VideoTextureView.this.surface == null) {
                    VideoTextureView.this.surface = new Surface(surfaceTexture);
                    VideoTextureView.this.surfaceTexture = surfaceTexture;
                } else {
                    try {
                        if (VideoTextureView.this.surfaceTexture != null) {
                            VideoTextureView.this.setSurfaceTexture(VideoTextureView.this.surfaceTexture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                VideoTextureView.this.textureAvailable = true;
                if (VideoTextureView.this.listener != null) {
                    // Forwards the stored texture, which can differ from the callback's argument
                    // when an old Surface was reused.
                    VideoTextureView.this.listener.onSurfaceTextureAvailable(VideoTextureView.this.surfaceTexture, i, i2);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The Surface is released here only if it was never marked available. Otherwise it
                // stays alive for the next available callback.
                if (!(VideoTextureView.this.textureAvailable || VideoTextureView.this.surface == null)) {
                    VideoTextureView.this.surface.release();
                    VideoTextureView.this.surface = null;
                    VideoTextureView.this.surfaceTexture = null;
                }
                // With no outside listener this is false, so the view keeps the texture and it can
                // be reattached later.
                boolean z = VideoTextureView.this.listener != null && VideoTextureView.this.listener.onSurfaceTextureDestroyed(surfaceTexture);
                if (z) {
                    // References are cleared without calling release, since returning true lets
                    // the view release the texture itself.
                    VideoTextureView.this.releaseSurfaces(false);
                }
                return z;
            }
        });
    }

    /**
     * When z is true, both objects are released before the references are dropped. When z is
     * false, only the references and the availability flag are cleared.
     */
    public void releaseSurfaces(boolean z) {
        if (z) {
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        }
        // These fields are cleared in both cases, so the next available callback always creates a
        // new Surface.
        this.textureAvailable = false;
        this.surface = null;
        this.surfaceTexture = null;
    }
}

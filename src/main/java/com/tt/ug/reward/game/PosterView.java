/*
 * Poster image layered on the video. inflate adds the poster layout to the container, keeps its
 * image view, and routes touches through a GestureDetector, so a single tap calls the tap listener
 * with the layout. setPosterUrl hides the image for an empty URL; otherwise it shows the image and
 * starts a load through NativeRenderEnv's ImageLoader only when the URL changed. inflate must
 * succeed first, because setScaleType, setPosterUrl and setVisible dereference the fields it sets.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class PosterView {
    public View posterLayout;
    public ImageView posterImage;
    /**
     * Last URL sent to the loader. It is not cleared when an empty URL hides the image, so setting
     * "a", then "", then "a" makes the image visible again without a reload.
     */
    public String posterUrl;
    public GestureDetector gestureDetector;
    public PosterView.OnTapListener tapListener;

    public interface OnTapListener {
        void onTap(View posterLayout);
    }

    public void inflate(Context context, ViewGroup container) {
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        if (context2 != null) {
            LayoutInflater inflater = LayoutInflater.from(context2);
            ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.native_m_plugin_poster, "layout", "native_m_plugin_poster"), container, "com.byted.rewardx");
            // The layout is looked up in container after inflation, so the inflated poster layout
            // must end up inside that container.
            this.posterLayout = container.findViewById(ZeusTransformUtils.mapRes(R.id.video_poster_layout, "id", "video_poster_layout"));
            this.posterImage = (ImageView) ZeusTransformUtils.preCheckCast(this.posterLayout.findViewById(ZeusTransformUtils.mapRes(R.id.microapp_m_video_background, "id", "microapp_m_video_background")), ImageView.class, "com.byted.rewardx");
            this.gestureDetector = new GestureDetector(context2, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true only while a listener is set means the layout claims the
                    // touch stream only then; without one, the down is left to other views.
                    return PosterView.this.tapListener != null;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (PosterView.this.tapListener != null) {
                        PosterView.this.tapListener.onTap(PosterView.this.posterLayout);
                        return true;
                    }
                    return false;
                }
            });
            this.posterLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector's result decides whether this touch is consumed.
                    return PosterView.this.gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    public void setTapListener(PosterView.OnTapListener tapListener) {
        this.tapListener = (PosterView.OnTapListener) ZeusTransformUtils.wrapperContextForParams(tapListener, PosterView.OnTapListener.class, "com.byted.rewardx");
    }

    public void setScaleType(String posterScaleType) {
        // The string is mapped to a ScaleType by ScaleTypes.parse and applied to the image.
        ImageView.ScaleType scaleType = ScaleTypes.parse(posterScaleType);
        this.posterImage.setScaleType(scaleType);
    }

    public void setPosterUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // 4 is View.INVISIBLE, so the image keeps its space in the layout.
            this.posterImage.setVisibility(4);
            return;
        }
        // 0 is View.VISIBLE.
        this.posterImage.setVisibility(0);
        if (!url.equals(this.posterUrl)) {
            this.posterUrl = url;
            // posterUrl has already been updated, so if no ImageLoader is available the same URL
            // is not retried on a later call.
            ImageLoader components = NativeRenderEnv.getInstance().getComponents();
            if (components != null) {
                components.load(
                        (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.posterImage.getContext(), "com.byted.rewardx"),
                                Context.class, "com.byted.rewardx"), this.posterUrl,
                        new ImageLoader.LoadCallback() {
                            @Override
                            public void onLoadedWithIcon(String url2, Drawable drawable) {
                                // The delivered drawable is applied as it is; onLoaded below does
                                // nothing here.
                                PosterView.this.posterImage.setImageDrawable(drawable);
                            }

                            @Override
                            public void onLoaded(String url2) {
                            }
                        });
            }
        }
    }

    public void setVisible(boolean visible) {
        // Switches between VISIBLE (0) and INVISIBLE (4), so the layout's space is kept while
        // hidden.
        this.posterLayout.setVisibility(visible ? 0 : 4);
    }
}

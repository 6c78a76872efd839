/*
 * Inflates an overlay layout holding a loading panel and a retry panel, and drives both through
 * ErrorPageView. The loading panel holds a Lottie animation and a text line of animated dots. It
 * shows only while two flags are true: loading, set by showLoading and dismissLoading, and
 * resumed, set by onResume and onPause. Every change to either flag goes through
 * updateLoadingStatus. The retry panel is toggled directly and receives the retry click listener.
 */
package com.tt.ug.reward.game;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class ErrorView extends FrameLayout implements ErrorPageView {
    private static String TAG = "ErrorView";

    private View loadingView;
    private View retryView;

    private LottieAnimationView lottieView;
    private ValueAnimator dotsAnimator;

    /**
     * Both start false, so a showLoading call made before the first onResume keeps the panel
     * hidden until onResume arrives.
     */
    private boolean resumed = false;
    private boolean loading = false;

    public ErrorView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(
            context, Context.class, "com.byted.rewardx"));

        initViews();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"),
            (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"));

        initViews();
    }

    public ErrorView(
        Context context,
        AttributeSet attrs,
        int defStyle

    ) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(
            context, Context.class, "com.byted.rewardx"),
            (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"),
            defStyle);

        initViews();
    }

    /**
     * Inflates the layout with this view as parent, so the findViewById calls that follow find its
     * children. Each constructor calls it, and the dots setup depends on the tv_loading text view
     * inflated here.
     */
    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(
            (Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(),
                    "com.byted.rewardx"),
                Context.class, "com.byted.rewardx"));
        ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(
            R.layout.luckycat_webview_error_layout,
            "layout",

            "luckycat_webview_error_layout"), this, "com.byted.rewardx");

        loadingView = findViewById(ZeusTransformUtils.mapRes(
            R.id.loading_view,
            "id",

            "loading_view"));
        retryView = findViewById(ZeusTransformUtils.mapRes(
            R.id.retry_view,
            "id",

            "retry_view"));
        lottieView = (LottieAnimationView) ZeusTransformUtils.preCheckCast(
            findViewById(ZeusTransformUtils.mapRes(
                R.id.lottie_loading,
                "id",

                "lottie_loading")),
            LottieAnimationView.class, "com.byted.rewardx");

        initAnimator();
    }

    private void initAnimator() {
        // Captured by the update listener, so the dots are written straight into this text view on
        // every animation frame.
        final TextView text = (TextView) ZeusTransformUtils.preCheckCast(
            findViewById(ZeusTransformUtils.mapRes(
                R.id.tv_loading,
                "id",

                "tv_loading")),
            TextView.class, "com.byted.rewardx");

        dotsAnimator = ValueAnimator.ofFloat(0, 1);
        final StringBuilder dots = new StringBuilder("");
        dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // Each fifth of the cycle adds one dot: fraction 0.45 gives 2 dots and 0.85 gives
                // 4. With the 800 ms duration, a new dot appears every 160 ms.
                int count = (int)((value / .2f));

                // Clearing and refilling the shared builder on each frame keeps the text at
                // exactly count dots rather than letting it grow.
                dots.setLength(0);
                for (int i = 0; i < count; i++) {
                    dots.append(".");
                }

                text.setText(dots.toString());
            }
        });

        dotsAnimator.setInterpolator(new LinearInterpolator());
        dotsAnimator.setDuration(800);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the dots keep cycling until
        // updateLoadingStatus pauses them.
        dotsAnimator.setRepeatCount(-1);
        dotsAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void setOnCloseClickListener(OnClickListener listener) {
        ZeusTransformUtils.wrapperContextForParams(
            listener, OnClickListener.class, "com.byted.rewardx");
    }

    @Override
    public void setOnRetryClickListener(OnClickListener listener) {
        OnClickListener finalListener = (OnClickListener) ZeusTransformUtils.wrapperContextForParams(
            listener, OnClickListener.class, "com.byted.rewardx");
        // The listener is attached only if the retry panel was found in the inflated layout.
        if (retryView != null) {
            retryView.setOnClickListener(finalListener);
        }
    }

    @Override
    public void showLoading() {
        Logger.d(TAG, "showLoadingView");
        loading = true;
        updateLoadingStatus();
    }

    @Override
    public boolean isLoadingVisible() {
        if (loadingView == null) {
            return false;
        }

        // Reads the panel's real visibility, not the loading flag, so after showLoading while
        // paused this still returns false.
        return loadingView.getVisibility() == VISIBLE;
    }

    @Override
    public void dismissLoading() {
        Logger.d(TAG, "dismissLoadingView");
        loading = false;
        updateLoadingStatus();
    }

    @Override
    public void showRetryView() {
        if (retryView != null) {
            retryView.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean isRetryVisible() {
        if (retryView == null) {
            return false;
        }

        return retryView.getVisibility() == VISIBLE;
    }

    @Override
    public void hideRetryView() {
        if (retryView != null) {
            retryView.setVisibility(GONE);
        }
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        resumed = false;
        updateLoadingStatus();
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        resumed = true;
        updateLoadingStatus();
    }

    @Override
    public void onViewShown() {
    }

    @Override
    public void onViewHidden() {

    }

    /**
     * Recomputes the loading panel from both flags. Pausing hides the panel and pauses the dots
     * while leaving loading set, so a later onResume shows it again without another showLoading
     * call.
     */
    private void updateLoadingStatus() {
        Logger.d(TAG, "updateLoadingStatus" + "resumed? " + resumed + " loading? " + loading);
        if (resumed && loading) {
            Logger.d(TAG, "show loading");
            loadingView.setVisibility(VISIBLE);
            if (lottieView != null) {
                lottieView.g();
            }
            if (dotsAnimator != null) {
                dotsAnimator.start();
            }
        } else {
            Logger.d(TAG, "hide loading");
            loadingView.setVisibility(GONE);
            if (lottieView != null) {
                lottieView.n();
            }
            if (dotsAnimator != null) {
                dotsAnimator.pause();
            }
        }
    }

    @Override
    public ViewGroup getView() {
        return this;
    }
}

/*
 * Drives a floating pendant widget that shows one visual state at a time by toggling the
 * visibility of layers inflated in initView: not ready, not activated, a progress ring, done, egg
 * loading and opening animations, a text open animation, and an ad reward Lottie. The helper
 * classes OpenView, LoadingEggView, EggOpenView and AdAwardView extend PendantState and share the
 * outer currentState field, so activating one first runs the deactivate cleanup of whichever
 * helper was recorded before it. Three overlays, a tip bubble above the pendant, a text label
 * below it and a treasure tip, are built lazily on first use and placed by one-shot pre-draw
 * listeners once the pendant's height is known. The layer and helper fields are assigned only in
 * initView, so every state method depends on it having run first.
 */
package com.tt.ug.reward.game;

import static com.bytedance.pangle.transform.ZeusTransformUtils.instanceOf;
import static com.bytedance.pangle.transform.ZeusTransformUtils.mapRes;
import static com.bytedance.pangle.transform.ZeusTransformUtils.preCheckCast;
import static com.bytedance.pangle.transform.ZeusTransformUtils.wrapperContext;
import static com.bytedance.pangle.transform.ZeusTransformUtils.wrapperContextForParams;
import static com.tt.ug.reward.game.ViewUtils2.dpToPx;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.byted.rewardx.R;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.impl.pendant.impl.SimpleRoundProgress;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

/**
 * 悬浮状态枚举：
 * <p>
 * 1. 未准备好 {@link #showNotReadyView()}
 * 2. 未激活 {@link #showNotActivatedView()}
 * 3. 开启动画 {@link #openView}
 * 4. 已经完成 {@link #showCompleteView()}
 * 5. 进行中 {@link #setProgress(float)}
 * 6. AD模式 {@link #setAdProgress(float)} {@link #setAdBottomText(String)} {@link #showAdTips(String, long)} {@link #showAdOpenAnimation()}
 */
public class FloatPendantView extends BaseFloatView implements IFloatPendantView {

    /**
     * Progress ring. setProgress writes to it, and both open animations pop it to 1.06, shrink it
     * to 0 and then hide it.
     */
    private SimpleRoundProgress progressView;

    /**
     * Wraps open_view_layout. While its isPlaying() is true, setProgress returns early and leaves
     * the ring alone.
     */
    private OpenView openView;

    /**
     * Wraps loading_egg_view_layout; played by playLoadingTreasureBoxAnimation and stopped by
     * hideLoadingTreasureBoxAnimation.
     */
    private LoadingEggView loadingEggView;

    /**
     * Wraps open_egg_view_layout; played by playOpenTreasureBoxAnimation.
     */
    private EggOpenView openEggView;

    /**
     * Wraps ad_award_view_layout; driven by setAdProgress and showAdOpenAnimation.
     */
    private AdAwardView adAwardView;

    /**
     * Backs getPage. It is null until setPage is called, so setPage must come first.
     */
    private PageProvider pageProvider;

    /**
     * Told about attach and detach. It is cleared in onDetachedFromWindow, so after a reattach
     * nothing is reported unless it is set again.
     */
    private AttachListener attachListener;

    /**
     * Told about focus changes before windowFocused is updated. It is also cleared on detach.
     */
    private IFloatViewWindowFocusListener windowFocusListener;

    /**
     * The static layers below are switched on and off as a group by the show* methods and the
     * helper classes.
     */
    private View notReadyLayer;

    private View notActivatedLayer;

    private View doneLayer;

    private View loadingLayer;

    private View makeMoneyView;

    /**
     * Height in dp returned by getAdditionalHeight (after dpToPx) while the bottom label is not
     * visible.
     */
    public static final int ADDITIONAL_HEIGHT = 25;

    /**
     * Stored by setFloatListener after passing through wrapperContextForParams.
     */
    public FloatViewClickListener floatClickListener;

    /**
     * Tips相关
     */
    private TextView tipView;

    /**
     * 文案
     */
    private TextView bottomTextView;

    /**
     * Root of the lazily inflated bottom label. Its visibility decides what getAdditionalHeight
     * returns.
     */
    private View bottomContainer;

    /**
     * Inflated on the first showTreasureTips call and reused afterwards. It stays null until then,
     * which is why hideTreasureTips checks it.
     */
    private View treasureTipsView;

    /**
     * Decides whether setProgress shows loadingLayer. The egg animations clear it, and
     * LoadingEggView.deactivate and EggOpenView.deactivate set it back to true.
     */
    private boolean showLoadingLayer = true;

    /**
     * Both are found inside treasureTipsView when it is inflated, so they are null before the
     * first showTreasureTips.
     */
    private TextView treasureText;

    private ImageView treasureImage;

    /**
     * Set to false at the end of the hide animation in TipAnimRunnable.
     */
    private volatile boolean tipAnimating = false;

    /**
     * Passed as the float text size by the two-argument playOpenAnimation.
     */
    public static final int TIP_HIDE_DELAY = 11;

    public static final float SCALE_RATIO = 0.6f;

    /**
     * The PendantState helper that most recently called activate(), or null once that helper
     * deactivates itself.
     */
    private PendantState currentState;

    /**
     * Starts true, so isWindowFocused reports true until the first focus event arrives.
     */
    private boolean windowFocused = true;

    /**
     * Added before an int cast to round a non-negative pixel value to the nearest integer. For
     * example, 20.6 + 0.5 = 21.1 becomes 21, while 20.4 + 0.5 = 20.9 becomes 20.
     */
    public static final float ROUNDING_OFFSET = 0.5f;

    /**
     * Assumed width of one character, used by showBottomText to center short labels.
     */
    private static final int CHAR_WIDTH_DP = 12;

    /**
     * Padding subtracted from the label width in the centering sum in showBottomText.
     */
    private static final int SIDE_PADDING_DP = 10;

    /**
     * Label width used as the total space in the centering sum in showBottomText.
     */
    private static final int BOTTOM_TEXT_WIDTH_DP = 68;

    private static final int MIN_SPACING_DP = 4;

    /**
     * One shared instance, so removeCallbacks(hideTipRunnable) can cancel a pending hide before a
     * new one is posted.
     */
    private TipAnimRunnable hideTipRunnable = new TipAnimRunnable();


    /**
     * Each constructor passes its context, and the AttributeSet where there is one, through
     * wrapperContextForParams with the package name string before calling the super constructor.
     */
    public FloatPendantView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"));
    }

    public FloatPendantView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"));
    }

    public FloatPendantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.rewardx"), defStyleAttr);
    }

    /**
     * Returns the last value passed to onWindowFocusChanged, or true if none has arrived yet.
     */
    public boolean isWindowFocused() {
        return windowFocused;
    }

    @Override
    public void initView(Context context) {
        // The context is wrapped again here because initView can be called with any context, not
        // only the one given to the constructor.
        context = (Context) wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        super.initView(context);
        // Inflating with attachToRoot true puts the layout's children under this view, so the
        // findViewById calls that follow can resolve them.
        ZeusTransformUtils.inflate(LayoutInflater.from(context), mapRes(R.layout.view_float_pendant, "layout", "view_float_pendant"), this, true, "com.byted.rewardx");
        progressView = (SimpleRoundProgress) preCheckCast(findViewById(mapRes(R.id.progress, "id", "progress")), SimpleRoundProgress.class, "com.byted.rewardx");

        // Each helper gets only its own sub-layout and looks up its Lottie view and text inside
        // it, so those ids must exist in these containers.
        openView = new OpenView(findViewById(mapRes(R.id.open_view_layout, "id", "open_view_layout")));
        loadingEggView = new LoadingEggView(findViewById(mapRes(R.id.loading_egg_view_layout, "id", "loading_egg_view_layout")));
        openEggView = new EggOpenView(findViewById(mapRes(R.id.open_egg_view_layout, "id", "open_egg_view_layout")));
        adAwardView = new AdAwardView(findViewById(mapRes(R.id.ad_award_view_layout, "id", "ad_award_view_layout")));

        notReadyLayer = findViewById(mapRes(R.id.layer_not_ready, "id", "layer_not_ready"));
        notActivatedLayer = findViewById(mapRes(R.id.layer_not_activated, "id", "layer_not_activated"));
        doneLayer = findViewById(mapRes(R.id.layer_done, "id", "layer_done"));
        loadingLayer = findViewById(mapRes(R.id.layer_loading, "id", "layer_loading"));
        makeMoneyView = findViewById(mapRes(R.id.iv_make_money, "id", "iv_make_money"));

        // Starts in the not-ready state, which also deactivates all four helpers and resets
        // showLoadingLayer through the egg helpers.
        showNotReadyView();
    }

    @Override
    public void setProgress(float progress) {
        // Keeps the running open animation from having its ring and layers overwritten. Progress
        // updates that arrive during it are dropped, not queued.
        if (openView.isPlaying()) {
            return;
        }

        // Stops OpenView and hides its Lottie view, but leaves the egg helpers and any treasure
        // tip as they are.
        openView.deactivate();
        // showLoadingLayer is false after an egg animation starts, so the loading layer stays
        // hidden until an egg helper deactivates.
        if (showLoadingLayer) {
            ViewUtils2.setVisibility(loadingLayer, VISIBLE);
        } else {
            ViewUtils2.setVisibility(loadingLayer, GONE);
        }
        progressView.setProgress(progress);
        ViewUtils2.setVisibility(progressView, VISIBLE);
        ViewUtils2.setVisibility(notReadyLayer, GONE);
        ViewUtils2.setVisibility(notActivatedLayer, GONE);
        ViewUtils2.setVisibility(doneLayer, GONE);
        ViewUtils2.setVisibility(adAwardView.container, GONE);
        ViewUtils2.setVisibility(makeMoneyView, GONE);
    }

    /**
     * Shows only the not-ready layer, stops every helper animation and hides the treasure tip. The
     * progress ring and the ad container keep their current visibility.
     */
    public void showNotReadyView() {
        ViewUtils2.setVisibility(notReadyLayer, VISIBLE);
        ViewUtils2.setVisibility(loadingLayer, GONE);
        ViewUtils2.setVisibility(notActivatedLayer, GONE);
        openView.deactivate();
        openEggView.deactivate();
        loadingEggView.deactivate();
        adAwardView.deactivate();
        hideTreasureTips();
        ViewUtils2.setVisibility(doneLayer, GONE);
    }

    /**
     * Same sequence as showNotReadyView, with the not-activated layer shown instead. It also
     * leaves the ring and the ad container unchanged.
     */
    @Override
    public void showNotActivatedView() {
        ViewUtils2.setVisibility(notActivatedLayer, VISIBLE);
        ViewUtils2.setVisibility(notReadyLayer, GONE);
        ViewUtils2.setVisibility(loadingLayer, GONE);
        openView.deactivate();
        openEggView.deactivate();
        loadingEggView.deactivate();
        adAwardView.deactivate();
        hideTreasureTips();
        ViewUtils2.setVisibility(doneLayer, GONE);
    }

    /**
     * Wraps the listener before storing it; the stored value may be null.
     */
    @Override
    public void setFloatListener(FloatViewClickListener floatClickListener) {
        this.floatClickListener = (FloatViewClickListener) wrapperContextForParams(floatClickListener, FloatViewClickListener.class, "com.byted.rewardx");
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The wrapper checks cl for null, so even a null listener leaves a real OnClickListener
        // installed. View.setOnClickListener also makes the view clickable.
        final OnClickListener cl = (OnClickListener) wrapperContextForParams(l, OnClickListener.class, "com.byted.rewardx");
        Logger.d("pendant_test", "FloatPendantView setOnClickListener");
        // Wraps the given listener before handing it to the view
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cl != null) {
                    cl.onClick(v);
                }
            }
        });
        Logger.d("pendant_test", "super.setOnClickListener");
    }

    /**
     * Shows the done layer and stops all helpers. Unlike the not-ready and not-activated views, it
     * leaves the treasure tip and the progress ring untouched.
     */
    @Override
    public void showCompleteView() {
        ViewUtils2.setVisibility(notReadyLayer, GONE);
        ViewUtils2.setVisibility(notActivatedLayer, GONE);
        ViewUtils2.setVisibility(doneLayer, VISIBLE);
        ViewUtils2.setVisibility(loadingLayer, GONE);
        openView.deactivate();
        openEggView.deactivate();
        loadingEggView.deactivate();
        adAwardView.deactivate();
    }

    /**
     * Turns off child clipping on this view and on its direct parent. The tip bubble sits above
     * the pendant through a negative top margin, and the bottom label sits below it through a
     * margin larger than its height, so both would be cut off without this.
     */
    private void disableClipChildren() {
        setClipChildren(false);
        if (instanceOf(getParent(), ViewGroup.class)) {
            ((ViewGroup) preCheckCast(getParent(), ViewGroup.class, "com.byted.rewardx")).setClipChildren(false);
        }
    }

    /**
     * The provider is passed through wrapperContextForParams before being stored.
     */
    public void setPage(PageProvider pageProvider) {
        this.pageProvider = (PageProvider) wrapperContextForParams(pageProvider, PageProvider.class, "com.byted.rewardx");
    }

    /**
     * Calls the provider set by setPage without a null check.
     */
    @Override
    public String getPage() {
        return pageProvider.getPage();
    }

    @Override
    public void showTreasureTips(String msg, boolean canShowImage) {
        // On the first call the tip is inflated with no parent attached and then added as a child,
        // so its layout params come from this container.
        if (treasureTipsView == null) {
            treasureTipsView = ZeusTransformUtils.inflate(LayoutInflater.from((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx")), mapRes(R.layout.view_red_envelope, "layout", "view_red_envelope"), this, false, "com.byted.rewardx");
            treasureText = (TextView) preCheckCast(treasureTipsView.findViewById(mapRes(R.id.treature_text, "id", "treature_text")), TextView.class, "com.byted.rewardx");
            treasureImage = (ImageView) preCheckCast(treasureTipsView.findViewById(mapRes(R.id.treature_image, "id", "treature_image")), ImageView.class, "com.byted.rewardx");
            addView(treasureTipsView);
        }
        ViewUtils2.setVisibility(treasureTipsView, VISIBLE);
        // Hides the bottom label whenever the treasure tip is shown; showBottomText in turn hides
        // this tip.
        hideBottomText();
        FrameLayout.LayoutParams params;
        // Relayouts only when the image's visibility actually changes. Without the image the tip
        // is 64 dp wide, and with it 48 dp. Repeated calls with the same flag skip both branches
        // and only change the text.
        if (!canShowImage && treasureImage.getVisibility() != GONE) {
            params = (FrameLayout.LayoutParams) preCheckCast(treasureTipsView.getLayoutParams(), FrameLayout.LayoutParams.class, "com.byted.rewardx");
            params.width = (int) dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 64.0f);
            treasureTipsView.setLayoutParams(params);
            ViewUtils2.setVisibility(treasureImage, GONE);
        } else if (canShowImage && treasureImage.getVisibility() != VISIBLE) {
            params = (FrameLayout.LayoutParams) preCheckCast(treasureTipsView.getLayoutParams(), FrameLayout.LayoutParams.class, "com.byted.rewardx");
            params.width = (int) dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 48.0f);
            treasureTipsView.setLayoutParams(params);
            ViewUtils2.setVisibility(treasureImage, VISIBLE);
        }

        treasureText.setText(msg);
    }

    @Override
    public void hideTreasureTips() {
        // Does nothing before the first showTreasureTips, because the view does not exist yet.
        if (treasureTipsView != null) {
            ViewUtils2.setVisibility(treasureTipsView, GONE);
        }
    }

    @Override
    public boolean isPlayingOpenEggAnimation() {
        // Reports EggOpenView.isPlaying, which returns the egg Lottie view's l() result.
        return openEggView.isPlaying();
    }

    @Override
    public void playOpenTreasureBoxAnimation(String content, Animator.AnimatorListener listener) {
        listener = (Animator.AnimatorListener) wrapperContextForParams(listener, Animator.AnimatorListener.class, "com.byted.rewardx");
        // The flag is cleared after startOpen, whose activate() may reset it. A setProgress()
        // during the animation therefore keeps the loading layer hidden.
        // TIP_HIDE_DELAY reaches startOpen as its delay argument and ends up as an egg text size
        // of 11 sp.
        openEggView.startOpen(content, (float) TIP_HIDE_DELAY, listener);
        showLoadingLayer = false;
        // Only the static layers are hidden here. The progress ring is handled by the
        // pop-and-shrink animation inside startOpen.
        ViewUtils2.setVisibility(notReadyLayer, GONE);
        ViewUtils2.setVisibility(notActivatedLayer, GONE);
        ViewUtils2.setVisibility(doneLayer, GONE);
    }

    @Override
    public void playLoadingTreasureBoxAnimation(Animator.AnimatorListener listener) {
        // startLoading runs activate(), which deactivates the previous helper. If that was
        // EggOpenView, its deactivate sets showLoadingLayer to true, so the flag is cleared after
        // the call.
        listener = (Animator.AnimatorListener) wrapperContextForParams(listener, Animator.AnimatorListener.class, "com.byted.rewardx");
        loadingEggView.startLoading(listener);
        ViewUtils2.setVisibility(notReadyLayer, GONE);
        ViewUtils2.setVisibility(notActivatedLayer, GONE);
        ViewUtils2.setVisibility(doneLayer, GONE);
        // Unlike the open animations, this also hides the loading layer right away.
        ViewUtils2.setVisibility(loadingLayer, GONE);
        // Clearing this last makes it stay false even if the activate() inside startLoading reset
        // it.
        showLoadingLayer = false;
    }

    @Override
    public void playOpenAnimation(String content, Animator.AnimatorListener listener) {
        // The listener is wrapped here and again in the three-argument overload.
        playOpenAnimation(content, (float) TIP_HIDE_DELAY, (Animator.AnimatorListener) wrapperContextForParams(listener, Animator.AnimatorListener.class, "com.byted.rewardx"));
    }

    @Override
    public boolean isPlayingOpenAnimation() {
        return openView.isPlaying();
    }

    @Override
    public void playOpenAnimation(String content, float textSize, Animator.AnimatorListener listener) {
        // Hides the loading layer before starting. OpenView's Lottie end callback makes it visible
        // again before forwarding onAnimationEnd. The showLoadingLayer flag is not changed here.
        listener = (Animator.AnimatorListener) wrapperContextForParams(listener, Animator.AnimatorListener.class, "com.byted.rewardx");
        ViewUtils2.setVisibility(loadingLayer, GONE);
        openView.startOpen(content, textSize, listener);
        ViewUtils2.setVisibility(notReadyLayer, GONE);
        ViewUtils2.setVisibility(notActivatedLayer, GONE);
        ViewUtils2.setVisibility(doneLayer, GONE);
    }

    @Override
    public void onAttachedToWindow() {
        // The superclass runs first, then the attach listener receives this view.
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttached(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The listener runs before windowFocused is updated, so a listener that calls
        // isWindowFocused still sees the previous value.
        super.onWindowFocusChanged(hasWindowFocus);
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasWindowFocus);
        }

        windowFocused = hasWindowFocus;
        Logger.d("pendant_test", "focus changed " + hasWindowFocus);
    }

    @Override
    public void onDetachedFromWindow() {
        // After the detach listener runs, both listeners are dropped and the loading layer is made
        // visible again, so it is shown on the next attach.
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onDetached(this);
        }

        attachListener = null;
        windowFocusListener = null;
        ViewUtils2.setVisibility(loadingLayer, VISIBLE);
        // Removes OpenView's pending text runnables and cancels its animators, then drops any
        // scheduled tip hide so it cannot run while detached.
        openView.cancelAnimations();
        removeCallbacks(hideTipRunnable);
        if (tipView != null) {
            // Cancels the tip's pop-in or hide animation only while it is between start and end.
            // Any exception is printed and ignored so detaching continues.
            Animation anim = tipView.getAnimation();
            if (anim != null) {
                try {
                    if (anim.hasStarted() && !anim.hasEnded()) {
                        anim.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setAdProgress(float progress) {
        // The null check covers calls made before initView.
        if (adAwardView != null) {
            adAwardView.updateProgress(progress);
        }
    }

    @Override
    public void setAdBottomText(String text) {

        // Same as showBottomText, so empty text only hides the treasure tip.
        showBottomText(text);
    }

    @Override
    public void showAdOpenAnimation() {
        // The null check covers calls made before initView.
        if (adAwardView != null) {
            adAwardView.showOpenAnimation();
        }
    }

    @Override
    public void showAdTips(String text, long duration) {
        // Empty or null text is ignored. Otherwise the given duration becomes the delay before the
        // tip hides itself.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        showTips(text, duration);
    }

    /**
     * Stored after passing through wrapperContextForParams. It is cleared again in
     * onDetachedFromWindow.
     */
    public void setOnAttachWindowListener(AttachListener listener) {
        this.attachListener = (AttachListener) wrapperContextForParams(listener, AttachListener.class, "com.byted.rewardx");
    }

    /**
     * Stored after passing through wrapperContextForParams. It is cleared again in
     * onDetachedFromWindow.
     */
    @Override
    public void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener) {
        this.windowFocusListener = (IFloatViewWindowFocusListener) wrapperContextForParams(listener, IFloatViewWindowFocusListener.class, "com.byted.rewardx");
    }

    @Override
    public void showBottomText(final String text) {
        // The treasure tip is hidden even when text is empty. Empty text then returns without
        // hiding an already visible label.
        hideTreasureTips();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The first non-empty call inflates view_float_bottom with no parent and adds it at 84 x
        // 19 dp. Later calls only make the container and text visible again.
        if (bottomTextView == null) {
            int layout = mapRes(R.layout.view_float_bottom, "layout", "view_float_bottom");
            bottomContainer = ZeusTransformUtils.inflate((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), layout, null, "com.byted.rewardx");
            bottomTextView = (TextView) preCheckCast(bottomContainer.findViewById(mapRes(R.id.text, "id", "text")), TextView.class, "com.byted.rewardx");
            addView(bottomContainer, (int) dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 84.0f), (int) dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 19.0f));
            // A one-shot pre-draw listener runs once this view has a height. It sets the label's
            // top margin to that height plus 6 dp so the label sits just below the pendant.
            // Returning false cancels that frame so the next frame is drawn with the new margin.
            bottomContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    disableClipChildren();
                    bottomContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) preCheckCast(bottomContainer.getLayoutParams(), ViewGroup.MarginLayoutParams.class, "com.byted.rewardx");
                    params.topMargin = getHeight() + (int) dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 6.0f);
                    bottomContainer.setLayoutParams(params);
                    return false;
                }
            });
        } else {
            ViewUtils2.setVisibility(bottomContainer, VISIBLE);
            ViewUtils2.setVisibility(bottomTextView, VISIBLE);
        }
        bottomTextView.setText(text);

        // Centers labels of up to four UTF-16 chars, assuming each char is CHAR_WIDTH_DP wide. If
        // dpToPx gives 24, 20 and 136 px: with 2 chars the free space is 136 - 48 - 20 = 68, so
        // the margin is 34; with 4 chars it is 20, so the margin is 10; with 5 or more the margin
        // is 0.
        int charWidth = (int) (dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), CHAR_WIDTH_DP) + ROUNDING_OFFSET);
        int sidePadding = (int) (dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), SIDE_PADDING_DP) + ROUNDING_OFFSET);
        int maxWidth = (int) (dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), BOTTOM_TEXT_WIDTH_DP) + ROUNDING_OFFSET);
        int textLength = text.length();
        int leftMargin = 0;
        if (textLength <= 4) {
            int availableSpace = maxWidth - (textLength * charWidth) - sidePadding;
            leftMargin = (int) (availableSpace / 2.0f + ROUNDING_OFFSET);
        }
        // The cast assumes the text's parent in view_float_bottom is a LinearLayout. The params
        // are reapplied only when the margin changes, so repeated calls with same-length text
        // trigger no relayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) preCheckCast(bottomTextView.getLayoutParams(), LinearLayout.LayoutParams.class, "com.byted.rewardx");
        if (params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin;
            bottomTextView.setLayoutParams(params);
        }
    }

    @Override
    public void showTips(String text, final long duration) {
        Logger.d("pendant_test", "show tips : " + text + "  duration : " + duration);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Cancels any pending hide first, so an earlier tip's timer cannot hide this one early.
        removeCallbacks(hideTipRunnable);
        // The tip is added as soon as it is created and is removed only here, so each call after
        // the first discards the old TextView and builds a fresh one.
        if (tipView != null && tipView.getParent() != null) {
            removeView(tipView);
            Logger.d("pendant_test", "remove view : ");
            tipView = null;
        }

        if (tipView == null) {
            tipView = new TextView((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"));
            tipView.setTextSize(11.0f);
            tipView.setText(text);
            tipView.setTypeface(Typeface.DEFAULT_BOLD);
            tipView.setBackgroundResource(mapRes(R.drawable.polaris_float_pendant_tip, "drawable", "polaris_float_pendant_tip"));
            tipView.setTextColor(0xFFFFFFFF);
            int padding = (int) (dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 8.0f) + ROUNDING_OFFSET);
            int paddingVer = (int) (dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 6.0f) + ROUNDING_OFFSET);
            int paddingBottom = (int) (dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 12.0f) + ROUNDING_OFFSET);
            tipView.setPadding(padding, paddingVer, padding, paddingBottom);
            // (1 << 30) - 1 is the largest size a MeasureSpec can hold. Measuring before the tip
            // is added gives a measured height that pivotY can use at once, before any layout
            // pass.
            int widthSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);
            tipView.measure(widthSpec, heightSpec);
            addView(tipView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Once the tip has a height, its top margin is set to minus that height minus 6 dp,
            // which lifts it above the pendant's top edge. This relies on disableClipChildren.
            tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    disableClipChildren();
                    tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) preCheckCast(tipView.getLayoutParams(), ViewGroup.MarginLayoutParams.class, "com.byted.rewardx");
                    params.topMargin = -tipView.getHeight() - (int) dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), 6.0f);
                    tipView.setLayoutParams(params);
                    return false;
                }
            });
        }

        tipView.setText(text);

        // The pivot is half the pendant's width, horizontally, and the tip's bottom edge,
        // vertically, both in the tip's own coordinates, so the bubble grows out of its bottom.
        final float pivotX = getWidth() / 2.0f;
        final float pivotY = tipView.getMeasuredHeight();

        // The pop-in scales up over 300 ms, then a second scale from 1.08 back down starts at the
        // 300 ms offset and lasts 150 ms, so the set ends 450 ms after it starts.
        // AnimationSet(false) lets each child keep its own interpolator.
        ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1.08f, 0f, 1.08f, pivotX, pivotY);
        scaleAnim.setDuration(300);
        scaleAnim.setFillAfter(true);
        scaleAnim.setInterpolator(new EaseInInterpolator());
        ScaleAnimation scaleAnimStep2 = new ScaleAnimation(1.08f, 1f, 1.08f, 1f, pivotX, pivotY);
        scaleAnimStep2.setDuration(150);
        scaleAnimStep2.setFillAfter(true);
        scaleAnimStep2.setStartOffset(300);
        scaleAnimStep2.setInterpolator(new EaseInInterpolator());
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(scaleAnimStep2);
        animSet.setFillAfter(true);
        animSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Logger.d("pendant_test", "onAnimationStart");
                ViewUtils2.setVisibility(tipView, VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.d("pendant_test", "onAnimationEnd");
                // After the pop-in ends, the pivot is handed to the shared hide runnable so the
                // tip shrinks around the same point, and the hide is scheduled duration ms later.
                // showRepeatPlayTips, for example, starts the hide 2000 ms after the 450 ms pop-in
                // ends.
                removeCallbacks(hideTipRunnable);
                hideTipRunnable.setPivot(pivotX, pivotY);
                postDelayed(hideTipRunnable, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Logger.d("pendant_test", "onAnimationRepeat");
            }
        });
        Logger.d("pendant_test", "on start animation ");
        tipView.startAnimation(animSet);
    }

    @Override
    public void hideTips() {
        // Does nothing when no tip was ever built. Otherwise any scheduled hide is replaced by one
        // posted to the view's message queue, which View.post accepts from any thread.
        if (tipView != null) {
            removeCallbacks(hideTipRunnable);
            post(hideTipRunnable);
        }
    }

    @Override
    public void showRepeatPlayTips() {
        // Shows the repeat-play tip string for 2000 ms after its pop-in.
        showTips(ZeusTransformUtils.getResources(this, "com.byted.rewardx").getString(mapRes(R.string.polaris_float_pendant_tip, "string", "polaris_float_pendant_tip")), 2000);
    }

    @Override
    public int getAdditionalHeight() {
        // Returns 0 while the bottom label is visible. Otherwise it returns ADDITIONAL_HEIGHT
        // converted by dpToPx.
        if (ViewUtils2.isVisible(bottomContainer)) {
            return 0;
        }

        return (int) dpToPx((Context) preCheckCast(wrapperContext(getContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx"), ADDITIONAL_HEIGHT);
    }

    @Override
    public void hideBottomText() {
        // Hides only the container, which is enough for showBottomText to show it again.
        ViewUtils2.setVisibility(bottomContainer, GONE);
    }

    @Override
    public void hideLoadingTreasureBoxAnimation() {
        // Deactivating the loading egg also sets showLoadingLayer back to true, so later
        // setProgress calls keep the loading layer visible.
        if (loadingEggView != null) {
            loadingEggView.deactivate();
        }

        ViewUtils2.setVisibility(loadingLayer, VISIBLE);
    }


    /**
     * Plays the ad reward Lottie in ad_award_view_layout. It switches between an open asset, set
     * by showOpenAnimation, and a loading asset, set on the next updateProgress.
     */
    class AdAwardView extends PendantState {

        private View container;

        private LottieAnimationView lottieView;

        /**
         * Starts true. showOpenAnimation sets it to false, and the next updateProgress swaps in
         * the loading asset and sets it back to true.
         */
        private boolean animationLoaded = true;

        AdAwardView(View container) {
            this.container = container;
            lottieView = (LottieAnimationView) preCheckCast(container.findViewById(mapRes(R.id.ad_award_view, "id", "ad_award_view")), LottieAnimationView.class, "com.byted.rewardx");
        }

        @Override
        void activate() {
            // Registers as currentState, deactivating the previous helper, then sets a repeat
            // count of Integer.MAX_VALUE before calling g() on the Lottie view.
            super.activate();

            if (lottieView != null) {
                lottieView.setRepeatCount(Integer.MAX_VALUE);
                lottieView.g();
            }
        }

        /**
         * Only unregisters from currentState. The container's visibility is left to callers such
         * as setProgress, which hides it.
         */
        @Override
        void deactivate() {
            super.deactivate();
        }

        void updateProgress(float progress) {
            if (lottieView == null) {
                return;
            }
            // The first update after showOpenAnimation switches the asset to the loading
            // animation. Updates after that keep the current asset.
            if (!animationLoaded) {
                animationLoaded = true;
                lottieView.setAnimation("home_feed_coin_loading_lottie.json");
            }

            if (!animationLoaded) {
                return;
            }
            // Hides the ring and every other layer, stops the other helpers and shows the ad
            // container. It does not call activate, so currentState stays as it was.
            openView.deactivate();
            ViewUtils2.setVisibility(progressView, GONE);
            ViewUtils2.setVisibility(container, VISIBLE);
            ViewUtils2.setVisibility(notReadyLayer, GONE);
            ViewUtils2.setVisibility(notActivatedLayer, GONE);
            ViewUtils2.setVisibility(doneLayer, GONE);
            ViewUtils2.setVisibility(loadingLayer, GONE);
            loadingEggView.deactivate();
            openEggView.deactivate();
            // Passes the raw value to Lottie's setProgress, which takes a fraction from 0 to 1.
            lottieView.setProgress(progress);
        }

        void showOpenAnimation() {
            // Marks the loading asset as not loaded, so the next updateProgress swaps it in.
            animationLoaded = false;
            openView.deactivate();
            ViewUtils2.setVisibility(progressView, GONE);
            ViewUtils2.setVisibility(container, VISIBLE);
            ViewUtils2.setVisibility(notReadyLayer, GONE);
            ViewUtils2.setVisibility(notActivatedLayer, GONE);
            ViewUtils2.setVisibility(doneLayer, GONE);
            ViewUtils2.setVisibility(loadingLayer, GONE);
            loadingEggView.deactivate();
            openEggView.deactivate();
            // The open asset is set before activate(), so the repeat count set in activate()
            // applies to this asset.
            lottieView.setAnimation("home_feed_coin_open_lottie.json");
            activate();
        }
    }

    /**
     * The base for the helpers. It tracks which helper owns the shared currentState field.
     */
    class PendantState {

        void activate() {
            // Calls deactivate on the previous helper, so that helper's own cleanup runs. If the
            // same helper activates again, its own deactivate runs first; callers such as
            // startOpen re-show their views afterwards.
            if (currentState != null) {
                currentState.deactivate();
            }

            currentState = this;
        }

        void deactivate() {
            // Clears currentState only when this helper holds it. Deactivating a helper that is
            // not current leaves the current one registered, while subclass cleanup still runs.
            if (currentState == this) {
                currentState = null;
            }
        }
    }

    /**
     * Plays the loading egg Lottie and forwards its callbacks to the listener given to
     * startLoading.
     */
    class LoadingEggView extends PendantState {

        private final View container;

        private LottieAnimationView lottieView;

        private AnimatorListener userListener;

        LoadingEggView(View container) {
            this.container = container;
            lottieView = (LottieAnimationView) preCheckCast(container.findViewById(mapRes(R.id.loading_egg_lottie_view, "id", "loading_egg_lottie_view")), LottieAnimationView.class, "com.byted.rewardx");
            lottieView.setScale(0.2361111f);
            // The AnimatorListener passed to a(...) forwards each callback to whatever
            // userListener holds at that moment, so later startLoading calls change the target
            // just by replacing the field.
            lottieView.a(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationRepeat(animation);
                    }
                }
            });
        }

        @Override
        void deactivate() {
            // Sets showLoadingLayer back to true. When l() reports true, it calls n() and rewinds
            // progress to 0. The container stays visible, and only the Lottie view is hidden.
            super.deactivate();
            showLoadingLayer = true;

            if (lottieView.l()) {
                lottieView.n();
                lottieView.setProgress(0f);
            }

            ViewUtils2.setVisibility(lottieView, GONE);
        }

        public void startLoading(AnimatorListener listener) {
            listener = (AnimatorListener) wrapperContextForParams(listener, AnimatorListener.class, "com.byted.rewardx");
            // Activates first, so the previous helper's cleanup runs before this one shows its
            // views.
            activate();

            disableClipChildren();

            // When l() reports true, it calls m() and rewinds progress to 0 before starting again.
            if (lottieView.l()) {
                lottieView.m();
                lottieView.setProgress(0);
            }

            ViewUtils2.setVisibility(lottieView, VISIBLE);
            ViewUtils2.setVisibility(container, VISIBLE);
            // userListener is assigned before g() is called, so any callback the forwarder
            // receives from now on goes to the new listener.
            this.userListener = listener;
            lottieView.g();
        }

        /**
         * Returns the Lottie view's l() result.
         */
        boolean isPlaying() {
            return lottieView.l();
        }
    }

    /**
     * Plays the egg opening Lottie, pops the progress ring, and then pops and fades a text label.
     */
    class EggOpenView extends PendantState {

        private final View container;

        private LottieAnimationView eggAnimation;

        private final TextView eggText;

        /**
         * Holds whichever ring phase is live, either the 1.06 pop or the shrink to 0, so
         * cancelAnimations can stop it.
         */
        private ViewPropertyAnimator progressAnimator;

        /**
         * Holds whichever text phase is live, whether pop, settle or fade.
         */
        private ViewPropertyAnimator pulseAnimator;

        private AnimatorListener userListener;

        /**
         * Kept as fields so that container.removeCallbacks can cancel the scheduled pop-in and
         * fade.
         */
        private Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        };

        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        };

        EggOpenView(View container) {
            this.container = container;
            eggText = (TextView) preCheckCast(container.findViewById(mapRes(R.id.egg_text, "id", "egg_text")), TextView.class, "com.byted.rewardx");
            eggAnimation = (LottieAnimationView) preCheckCast(container.findViewById(mapRes(R.id.open_egg_lottie_view, "id", "open_egg_lottie_view")), LottieAnimationView.class, "com.byted.rewardx");

            eggAnimation.setScale(0.2361111f);
            // Forwards each callback to the current userListener. On end it also hides the egg
            // Lottie view after forwarding.
            eggAnimation.a(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationEnd(animation);
                    }
                    ViewUtils2.setVisibility(eggAnimation, GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationRepeat(animation);
                    }
                }
            });
        }

        @Override
        void deactivate() {
            super.deactivate();

            // Sets showLoadingLayer back to true. It then rewinds the Lottie view when l() reports
            // true, cancels the text animators and the pending runnables, and hides the Lottie
            // view.
            showLoadingLayer = true;

            if (eggAnimation.l()) {
                eggAnimation.n();
                eggAnimation.setProgress(0f);
            }

            cancelAnimations();
            ViewUtils2.setVisibility(eggAnimation, GONE);
        }

        public void startOpen(final String text, final float delay, AnimatorListener listener) {
            listener = (AnimatorListener) wrapperContextForParams(listener, AnimatorListener.class, "com.byted.rewardx");
            // Activates first, then rewinds the Lottie view and cancels any earlier text and ring
            // animators, so a second call restarts the whole sequence.
            activate();

            disableClipChildren();

            if (eggAnimation.l()) {
                eggAnimation.m();
                eggAnimation.setProgress(0);
            }

            if (pulseAnimator != null) {
                try {
                    pulseAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (progressAnimator != null) {
                try {
                    progressAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ViewUtils2.setVisibility(eggAnimation, VISIBLE);
            ViewUtils2.setVisibility(container, VISIBLE);
            this.userListener = listener;
            eggAnimation.g();
            eggText.setText(text);
            eggText.setTextSize(delay);
            // progressView.animate() returns the view's single ViewPropertyAnimator, so this and
            // OpenView.startOpen drive the same animator, and the last setListener wins. The ring
            // goes from 1 to 1.06 in 100 ms, then from 1.06 to 0 in 200 ms, and then returns to
            // scale 1 and is hidden so that setProgress can show it later at normal size.
            progressAnimator = progressView.animate()
                    .scaleX(1.06f)
                    .scaleY(1.06f)
                    .setDuration(100)
                    .setInterpolator(new EaseInInterpolator())
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            progressView.setScaleX(1f);
                            progressView.setScaleY(1f);
                            ViewUtils2.setVisibility(progressView, VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressView.setScaleX(1.06f);
                            progressView.setScaleY(1.06f);
                            ViewUtils2.setVisibility(progressView, VISIBLE);
                            progressAnimator = progressView.animate();
                            progressAnimator.scaleX(0f)
                                    .scaleY(0f)
                                    .setInterpolator(new EaseInInterpolator())
                                    .setDuration(200)
                                    .setListener(new AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            progressView.setScaleX(1.0f);
                                            progressView.setScaleY(1.0f);
                                            ViewUtils2.setVisibility(progressView, GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            progressView.setScaleX(1.0f);
                                            progressView.setScaleY(1.0f);
                                            ViewUtils2.setVisibility(progressView, GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            // The text pop starts 1000 ms after the ring pop. Timeline: the text appears at 1000
            // ms, grows to 1.3 by 1200 ms, settles to 1 by 1300 ms, starts fading at 2600 ms and
            // is gone at 2800 ms.
            container.postDelayed(showRunnable, 1000);
            progressAnimator.start();
        }

        /**
         * Starts the text from scale 0. Once the 200 ms pop to 1.3 and the 100 ms settle to 1
         * finish, the fade is scheduled 1300 ms later.
         */
        private void animateIn() {
            eggText.setScaleX(0f);
            eggText.setScaleY(0f);
            ViewUtils2.setVisibility(eggText, VISIBLE);
            pulseAnimator = eggText.animate()
                    .scaleX(1.3f)
                    .scaleY(1.3f)
                    .setDuration(200)
                    .setInterpolator(new EaseInInterpolator())
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pulseAnimator = eggText.animate();
                            pulseAnimator.scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(100)
                                    .setInterpolator(new EaseInInterpolator())
                                    .setListener(new AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            eggText.setScaleX(1f);
                                            eggText.setScaleY(1f);
                                            container.postDelayed(hideRunnable, 1300);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            eggText.setScaleX(1f);
                                            eggText.setScaleY(1f);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            pulseAnimator.start();
        }

        /**
         * Shrinks the text to 0 over 200 ms. On end or cancel it resets the scale to 1 and hides
         * the text, so the next animateIn starts from its own reset.
         */
        void fadeOut() {
            pulseAnimator = eggText.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(200)
                    .setInterpolator(new EaseOutInterpolator())
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            eggText.setScaleX(1f);
                            eggText.setScaleY(1f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            eggText.setScaleX(1f);
                            eggText.setScaleY(1f);
                            ViewUtils2.setVisibility(eggText, GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            eggText.setScaleX(1f);
                            eggText.setScaleY(1f);
                            ViewUtils2.setVisibility(eggText, GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            pulseAnimator.start();
        }

        public void cancelAnimations() {
            // The runnables are removed before the animators are cancelled, so no scheduled step
            // can start a new animation afterwards. Cancel exceptions are printed and ignored, and
            // the text is hidden in every case.
            container.removeCallbacks(hideRunnable);
            container.removeCallbacks(showRunnable);
            if (progressAnimator != null) {
                try {
                    progressAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pulseAnimator != null) {
                try {
                    pulseAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils2.setVisibility(eggText, GONE);
        }

        /**
         * Returns the egg Lottie view's l() result.
         */
        boolean isPlaying() {
            return eggAnimation.l();
        }
    }

    /**
     * Runs the same ring-and-text sequence as EggOpenView. Its Lottie end callback shows
     * loadingLayer again, and its deactivate leaves showLoadingLayer unchanged.
     */
    class OpenView extends PendantState {

        private final View container;

        private LottieAnimationView lottieView;

        private final TextView textView;

        private ViewPropertyAnimator scaleAnimator;

        private ViewPropertyAnimator pulseAnimator;

        private AnimatorListener userListener;

        private Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        };

        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        };

        OpenView(View container) {
            this.container = container;
            textView = (TextView) preCheckCast(container.findViewById(mapRes(R.id.text, "id", "text")), TextView.class, "com.byted.rewardx");
            lottieView = (LottieAnimationView) preCheckCast(container.findViewById(mapRes(R.id.open_lottie_view, "id", "open_lottie_view")), LottieAnimationView.class, "com.byted.rewardx");
            lottieView.setScale(0.2361111f);
            // Forwards each callback to the current userListener. On end it makes loadingLayer
            // visible before forwarding, which undoes the hide done in playOpenAnimation.
            lottieView.a(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewUtils2.setVisibility(loadingLayer, VISIBLE);
                    if (userListener != null) {
                        userListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (userListener != null) {
                        userListener.onAnimationRepeat(animation);
                    }
                }
            });
        }

        /**
         * Shows the Lottie view and its container and sets the progress directly, without calling
         * activate, so currentState is unchanged.
         */
        void setOpenProgress(float progress) {
            ViewUtils2.setVisibility(lottieView, VISIBLE);
            ViewUtils2.setVisibility(container, VISIBLE);

            if (lottieView != null) {
                lottieView.setProgress(progress);
            }
        }

        @Override
        void deactivate() {
            // Rewinds the Lottie view when l() reports true, cancels the text animations and the
            // pending runnables, and hides the Lottie view. The container stays visible.
            super.deactivate();

            if (lottieView.l()) {
                lottieView.n();
                lottieView.setProgress(0f);
            }

            cancelAnimations();

            ViewUtils2.setVisibility(lottieView, GONE);
        }

        public void startOpen(String text, final float delay, AnimatorListener listener) {
            listener = (AnimatorListener) wrapperContextForParams(listener, AnimatorListener.class, "com.byted.rewardx");
            // Activates first, rewinds the Lottie view and cancels earlier animators, following
            // the same order and timings as EggOpenView.startOpen. The textSize comes from the
            // caller through the delay parameter.
            activate();

            disableClipChildren();

            if (lottieView.l()) {
                lottieView.m();
                lottieView.setProgress(0);
            }

            if (pulseAnimator != null) {
                try {
                    pulseAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (scaleAnimator != null) {
                try {
                    scaleAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ViewUtils2.setVisibility(lottieView, VISIBLE);
            ViewUtils2.setVisibility(container, VISIBLE);
            this.userListener = listener;
            lottieView.g();
            textView.setText(text);
            textView.setTextSize(delay);
            // Shares progressView's animator with EggOpenView, so starting either open sequence
            // replaces the other's ring listener.
            scaleAnimator = progressView.animate()
                    .scaleX(1.06f)
                    .scaleY(1.06f)
                    .setDuration(100)
                    .setInterpolator(new EaseInInterpolator())
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            progressView.setScaleX(1f);
                            progressView.setScaleY(1f);
                            ViewUtils2.setVisibility(progressView, VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressView.setScaleX(1.06f);
                            progressView.setScaleY(1.06f);
                            ViewUtils2.setVisibility(progressView, VISIBLE);
                            scaleAnimator = progressView.animate();
                            scaleAnimator.scaleX(0f)
                                    .scaleY(0f)
                                    .setInterpolator(new EaseInInterpolator())
                                    .setDuration(200)
                                    .setListener(new AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            progressView.setScaleX(1.0f);
                                            progressView.setScaleY(1.0f);
                                            ViewUtils2.setVisibility(progressView, GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            progressView.setScaleX(1.0f);
                                            progressView.setScaleY(1.0f);
                                            ViewUtils2.setVisibility(progressView, GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            // Schedules the text pop 1000 ms after the ring pop starts; cancelAnimations can
            // remove it.
            container.postDelayed(showRunnable, 1000);
            scaleAnimator.start();
        }

        /**
         * Sets and shows the text only while it is hidden, so it does not change a label that is
         * already visible.
         */
        public void showText(String text, float textSize) {
            if (!ViewUtils2.isVisible(textView)) {
                textView.setText(text);
                textView.setTextSize(textSize);
                ViewUtils2.setVisibility(textView, VISIBLE);
            }
        }

        /**
         * Pops the text to 1.3 over 200 ms and settles it to 1 over 100 ms, then schedules fadeOut
         * 1300 ms later.
         */
        private void animateIn() {
            textView.setScaleX(0f);
            textView.setScaleY(0f);
            ViewUtils2.setVisibility(textView, VISIBLE);
            pulseAnimator = textView.animate()
                    .scaleX(1.3f)
                    .scaleY(1.3f)
                    .setDuration(200)
                    .setInterpolator(new EaseInInterpolator())
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pulseAnimator = textView.animate();
                            pulseAnimator.scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(100)
                                    .setInterpolator(new EaseInInterpolator())
                                    .setListener(new AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            textView.setScaleX(1f);
                                            textView.setScaleY(1f);
                                            container.postDelayed(hideRunnable, 1300);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            textView.setScaleX(1f);
                                            textView.setScaleY(1f);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            pulseAnimator.start();
        }

        /**
         * Shrinks the text to 0 over 200 ms. On end or cancel it resets the scale to 1 and hides
         * the text.
         */
        void fadeOut() {
            pulseAnimator = textView.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(200)
                    .setInterpolator(new EaseOutInterpolator())
                    .setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            textView.setScaleX(1f);
                            textView.setScaleY(1f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            textView.setScaleX(1f);
                            textView.setScaleY(1f);
                            ViewUtils2.setVisibility(textView, GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            textView.setScaleX(1f);
                            textView.setScaleY(1f);
                            ViewUtils2.setVisibility(textView, GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            pulseAnimator.start();
        }

        public void cancelAnimations() {
            // Removes the scheduled pop-in and fade before cancelling the live animators, then
            // hides the text. onDetachedFromWindow relies on this.
            container.removeCallbacks(hideRunnable);
            container.removeCallbacks(showRunnable);
            if (scaleAnimator != null) {
                try {
                    scaleAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pulseAnimator != null) {
                try {
                    pulseAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils2.setVisibility(textView, GONE);
        }

        /**
         * setProgress checks this to avoid interrupting the open animation. It returns the Lottie
         * view's l() result.
         */
        boolean isPlaying() {
            return lottieView.l();
        }
    }

    /**
     * Receives this view from onAttachedToWindow and onDetachedFromWindow.
     */
    public interface AttachListener {
        void onAttached(FloatPendantView floatView);

        void onDetached(FloatPendantView floatView);
    }

    /**
     * Sets the inherited control points to (0.75, 0) and (0.65, 1). It is used by the ring, text
     * and tip scale animations.
     */
    static class EaseInInterpolator extends CubicBezierInterpolator {
        public static final float X1 = 0.75f;
        public static final float Y1 = 0.00f;
        public static final float X2 = 0.65f;
        public static final float Y2 = 1.00f;

        EaseInInterpolator() {
            controlPoint1.x = X1;
            controlPoint1.y = Y1;
            controlPoint2.x = X2;
            controlPoint2.y = Y2;
        }
    }

    /**
     * Sets the inherited control points to the same four values as EaseInInterpolator. It is used
     * only by the two fadeOut methods.
     */
    public class EaseOutInterpolator extends CubicBezierInterpolator {
        public static final float X1 = 0.75f;
        public static final float Y1 = 0.00f;
        public static final float X2 = 0.65f;
        public static final float Y2 = 1.00f;

        EaseOutInterpolator() {
            controlPoint1.x = X1;
            controlPoint1.y = Y1;
            controlPoint2.x = X2;
            controlPoint2.y = Y2;
        }
    }

    /**
     * Hides the tip bubble with a short grow-then-shrink. It uses the pivot set in the pop-in's
     * end callback.
     */
    class TipAnimRunnable implements Runnable {

        private float pivotX;

        private float pivotY;

        private TipAnimRunnable() {
        }

        @Override
        public void run() {
            // Returns when no tip exists or the tip is not visible, so hideTips on a hidden tip
            // does nothing.
            if (tipView == null || tipView.getVisibility() != VISIBLE) {
                return;
            }

            // Scales from 1 up to 1.08 over 150 ms, then from 1.08 down to 0 over 300 ms, starting
            // at 150 ms. The hide lasts 450 ms in total.
            ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.08f, 1f, 1.08f, pivotX, pivotY);
            scaleAnim.setDuration(150);
            scaleAnim.setFillAfter(true);
            scaleAnim.setInterpolator(new EaseInInterpolator());
            ScaleAnimation scaleAnimStep2 = new ScaleAnimation(1.08f, 0f, 1.08f, 0f, pivotX, pivotY);
            scaleAnimStep2.setDuration(300);
            scaleAnimStep2.setFillAfter(true);
            scaleAnimStep2.setStartOffset(150);
            scaleAnimStep2.setInterpolator(new EaseInInterpolator());
            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(scaleAnim);
            animSet.addAnimation(scaleAnimStep2);
            animSet.setFillAfter(true);
            animSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    ViewUtils2.setVisibility(tipView, VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Resets the view's scale properties and hides the tip. It then sets
                    // tipAnimating to false.
                    tipView.setScaleX(1f);
                    tipView.setScaleY(1f);
                    ViewUtils2.setVisibility(tipView, GONE);
                    tipAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tipView.startAnimation(animSet);
        }

        /**
         * Called from showTips' pop-in end callback, so the hide shrinks around the point the tip
         * grew from.
         */
        void setPivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }
    }
}

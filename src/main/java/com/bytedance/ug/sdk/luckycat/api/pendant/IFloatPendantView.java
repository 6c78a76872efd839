package com.bytedance.ug.sdk.luckycat.api.pendant;

import android.animation.Animator;

/**
 * 金币悬浮挂件：进度环、提示气泡、底部文字与开宝箱/开蛋动画。
 */
public interface IFloatPendantView {

    /** Progress of the ring. */
    void setProgress(float progress);

    void showNotActivatedView();

    void showCompleteView();

    void setFloatListener(FloatViewClickListener listener);

    void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener);

    /** The page the pendant is shown on. */
    String getPage();

    void showTreasureTips(String msg, boolean canShowImage);

    void hideTreasureTips();

    boolean isPlayingOpenEggAnimation();

    void playOpenTreasureBoxAnimation(String content, Animator.AnimatorListener listener);

    void playLoadingTreasureBoxAnimation(Animator.AnimatorListener listener);

    void hideLoadingTreasureBoxAnimation();

    void playOpenAnimation(String content, Animator.AnimatorListener listener);

    void playOpenAnimation(String content, float textSize, Animator.AnimatorListener listener);

    boolean isPlayingOpenAnimation();

    /** Progress of the ring in ad mode. */
    void setAdProgress(float progress);

    void setAdBottomText(String text);

    void showAdOpenAnimation();

    void showAdTips(String text, long duration);

    void showBottomText(String text);

    void hideBottomText();

    /** Shows a tip bubble for duration ms. */
    void showTips(String text, long duration);

    void hideTips();

    void showRepeatPlayTips();

    /** Extra height in pixels the pendant may need below it (for its bottom text). */
    int getAdditionalHeight();
}

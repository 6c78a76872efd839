package com.tt.ug.reward.game;

/**
 * Told by ErrorViewHelper when its loading overlay and retry panel change.
 */
public interface ErrorStateListener {

    void onLoadingShown();

    void onLoadingDismissed(String reason);

    void onErrorViewShown(int errorCode);

    void onRetryClick(int errorCode);
}

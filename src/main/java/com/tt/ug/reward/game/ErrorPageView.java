/*
 * Contract for an overlay that shows a loading indicator and a retry panel, takes retry and close
 * click listeners, and follows host pause, resume and visibility events.
 */
package com.tt.ug.reward.game;

import android.view.View;
import android.view.ViewGroup;

public interface ErrorPageView {

    void showLoading();

    boolean isLoadingVisible();

    void dismissLoading();

    void showRetryView();

    boolean isRetryVisible();

    void hideRetryView();

    void setOnRetryClickListener(View.OnClickListener listener);

    void setOnCloseClickListener(View.OnClickListener listener);

    void onPause();

    void onResume();

    void onViewShown();

    void onViewHidden();

    ViewGroup getView();
}

/*
 * Holds one centred ProgressBar that inflate adds to a container. It starts hidden; setVisible
 * shows it only while enabled, and a click on it calls the dismiss listener. Before inflate, or
 * after inflate got a null context or container, setVisible does nothing.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinner shown over the video while it loads. A tap on it gives up the loading (DismissListener).
 * While disabled it stays hidden.
 */
public class LoadingView {
    public interface DismissListener {
        void onDismiss();
    }

    public ProgressBar progressBar;
    public DismissListener dismissListener;
    public boolean enabled = true;

    public void inflate(Context context, ViewGroup container) {
        if (context == null || container == null) {
            return;
        }
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after inflate is still used, and
                // a click without a listener does nothing.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        container.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setVisible(boolean visible) {
        if (progressBar != null) {
            // Both flags must hold, so setVisible(true) while disabled still leaves the bar gone.
            progressBar.setVisibility(visible && enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling hides the bar at once; enabling again does not show it until the next
        // setVisible(true).
        if (!enabled) {
            setVisible(false);
        }
    }
}

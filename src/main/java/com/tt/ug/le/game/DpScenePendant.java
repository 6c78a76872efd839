package com.tt.ug.le.game;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A DP scene id and the pendant view made for it. The view is held weakly, so getView() gives null once
 * its page is gone.
 */
public class DpScenePendant {
    private final int id;
    private final WeakReference<View> view;

    public DpScenePendant(int id, View view) {
        this.id = id;
        this.view = new WeakReference<>(view);
    }

    public View getView() {
        return view.get();
    }
}

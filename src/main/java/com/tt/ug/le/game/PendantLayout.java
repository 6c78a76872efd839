/*
 * Declares only the single-argument FrameLayout constructor; subclasses supply the pendant content
 * and any other constructors they need.
 */
package com.tt.ug.le.game;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * RedPackageSDK.createPendantView 返回的挂件容器，宿主把它加到自己的页面上。
 */
public abstract class PendantLayout extends FrameLayout {

    public PendantLayout(Context context) {
        super(context);
    }
}

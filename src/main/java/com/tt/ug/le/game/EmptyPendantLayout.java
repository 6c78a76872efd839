/*
 * Adds nothing to PendantLayout; only its context constructor is defined.
 */
package com.tt.ug.le.game;

import android.content.Context;

/**
 * SDK 不可用（状态检查未通过）时返回的空容器：不显示挂件。
 */
public class EmptyPendantLayout extends PendantLayout {

    public EmptyPendantLayout(Context context) {
        super(context);
    }
}

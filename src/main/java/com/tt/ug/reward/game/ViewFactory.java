/*
 * Creates a View for the given context and integer type.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    View createView(Context context, int type);
}

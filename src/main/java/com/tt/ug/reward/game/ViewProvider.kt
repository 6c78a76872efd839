package com.tt.ug.reward.game

import android.view.View

/**
 * Provides a View
 */
interface ViewProvider {
    /**
     * May be null, so callers must check it before use.
     */
    val view: View?
}

package com.tt.ug.le.game;

import android.content.Context;
import android.view.View;

import com.tt.ug.reward.game.ScreenUtils;

/**
 * View helpers under the name the browser activity uses; ScreenUtils does the work.
 */
public class ViewUtils {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static void setViewVisibility(View view, int visibility) {
        ScreenUtils.setViewVisibility(view, visibility);
    }
}

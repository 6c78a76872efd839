/*
 * Contract for loading an image by URL; the callback receives the URL alone or with a Drawable.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ImageLoader {
    interface LoadCallback {
        void onLoaded(String url);

        void onLoadedWithIcon(String url, Drawable icon);
    }

    void load(Context context, String url, LoadCallback cb);

}

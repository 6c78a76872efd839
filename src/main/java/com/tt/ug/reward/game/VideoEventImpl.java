/*
 * Simple VideoEvent that stores a type and an optional extras Bundle. With the one-argument
 * constructor the extras stay null until setExtras, so readers of getExtras must allow for null.
 * The KEY_ constants name Bundle keys for extras; nothing here reads them.
 */
package com.tt.ug.reward.game;

import android.os.Bundle;

public class VideoEventImpl implements VideoEvent {
    public static final String KEY_DURATION = "duration";
    public static final String KEY_POSITION = "position";
    public static final String KEY_FULLSCREEN = "fullscreen";
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_POSTER = "poster";
    public static final String KEY_POSTER_SCALE_TYPE = "poster_scale_type";
    public static final String KEY_ORIENTATION = "orientation";
    public Bundle extras;
    public int type;

    /**
     * extras stays null here.
     */
    public VideoEventImpl(int type) {
        this.type = type;
    }

    public VideoEventImpl(int type, Bundle extras) {
        this.type = type;
        this.extras = extras;
    }

    @Override
    public Bundle getExtras() {
        return this.extras;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}

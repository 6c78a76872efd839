package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the video progress bars; barWidth is the width the bar is drawn across.
 */
public class SSSeekBar extends View {
    public int barWidth;

    public SSSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}

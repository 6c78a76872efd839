/*
 * A WebView subclass that only passes each of the three standard constructors through to WebView
 * and adds no behavior of its own.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 插件里 WebView 的基类。
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

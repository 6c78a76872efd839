package com.tt.ug.reward.game;

import com.bytedance.lynx.webview.glue.TTWebViewPlugin;

/**
 * The engine's "mixrender" plugin: the native view layer it draws in sandwich mode.
 */
public class MixRenderPlugin extends TTWebViewPlugin {
    public final Object engineHost;
    public NativeViewLayout layout;

    public MixRenderPlugin(Object engineHost) {
        this.engineHost = engineHost;
    }

    public void setLayout(NativeViewLayout layout) {
        this.layout = layout;
    }
}

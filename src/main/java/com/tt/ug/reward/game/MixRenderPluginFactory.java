/*
 * Plugin factory registered under the name "mixrender"; every plugin it creates gets the same
 * NativeViewLayout that was passed to this factory's constructor.
 */
package com.tt.ug.reward.game;

import com.bytedance.lynx.webview.glue.TTWebViewPlugin;
import com.bytedance.lynx.webview.glue.TTWebViewPluginFactory;

public class MixRenderPluginFactory implements TTWebViewPluginFactory {
    public NativeViewLayout layout;
    public MixRenderPluginFactory(NativeViewLayout layout){
        this.layout = layout;
    }

    @Override
    public String name() {
        return "mixrender";
    }

    @Override
    public TTWebViewPlugin create(Object o) {
        // The caller's argument is handed unchanged to the MixRenderPlugin constructor.
        MixRenderPlugin mixRenderPlugin = new MixRenderPlugin(o);
        mixRenderPlugin.setLayout(layout);
        return mixRenderPlugin;
    }
}

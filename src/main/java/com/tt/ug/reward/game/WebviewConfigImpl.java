package com.tt.ug.reward.game;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;

/**
 * WebView依赖：whether the host asked for the task page's WebView to be created ahead of use
 * (RedConfig.needPrecreate).
 */
public class WebviewConfigImpl implements ILuckyCatWebviewConfig {

    private final boolean needPrecreate;

    public WebviewConfigImpl(boolean needPrecreate) {
        this.needPrecreate = needPrecreate;
    }

    @Override
    public boolean isNeedPrecreate() {
        return needPrecreate;
    }
}

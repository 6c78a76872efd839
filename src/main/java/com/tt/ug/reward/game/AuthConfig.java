/*
 * Supplies the LuckyCat authorization hooks for WeChat and Alipay. Each method passes the caller's
 * IAuthCallback through ZeusTransformUtils.wrapperContextForParams under the "com.byted.rewardx"
 * name, and authWechat then writes an error log entry.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class AuthConfig implements ILuckyCatAuthConfig {
    @Override
    public void authWechat(IAuthCallback callback) {
        final IAuthCallback callback1 = (IAuthCallback) ZeusTransformUtils.wrapperContextForParams(callback,IAuthCallback.class
                ,"com.byted.rewardx");
        Logger.e("ILuckyCat", "authWechat() null");
    }

    @Override
    public void authAlipay(String info, IAuthCallback callback) {
        final IAuthCallback callback1 = (IAuthCallback) ZeusTransformUtils.wrapperContextForParams(callback,IAuthCallback.class
                ,"com.byted.rewardx");
    }
}

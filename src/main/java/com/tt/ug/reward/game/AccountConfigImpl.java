package com.tt.ug.reward.game;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.api.login.IRedAccountService;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号依赖：the login state is the account the host applied (AccountHelper); a login asked for by
 * the SDK's pages runs through the host's account service.
 */
public class AccountConfigImpl implements ILuckyCatAccountConfig {

    private final IRedAccountService accountService;

    public AccountConfigImpl(IRedAccountService accountService) {
        this.accountService = accountService;
    }

    @Override
    public boolean isLogin() {
        return AccountHelper.INSTANCE.isLogin();
    }

    @Override
    public long getUserId() {
        return AccountHelper.INSTANCE.getUserId();
    }

    /**
     * platform and source go to the host as "platform" and "enter_from" (left out when empty).
     * Without an account service the callback fails with -1.
     */
    @Override
    public void login(Activity activity, String platform, String source, ILoginCallback callback) {
        Activity host = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "com.byted.rewardx");
        final ILoginCallback cb = (ILoginCallback) ZeusTransformUtils.wrapperContextForParams(callback, ILoginCallback.class, "com.byted.rewardx");
        if (accountService == null || host == null) {
            if (cb != null) {
                cb.loginFailed(-1, "account service not available");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(platform)) {
            params.put("platform", platform);
        }
        if (!TextUtils.isEmpty(source)) {
            params.put("enter_from", source);
        }
        accountService.login(host, params, new IRedLoginCallback() {
            @Override
            public void onSuccess() {
                if (cb != null) {
                    cb.loginSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (cb != null) {
                    cb.loginFailed(errorCode, errorMsg);
                }
            }
        });
    }
}

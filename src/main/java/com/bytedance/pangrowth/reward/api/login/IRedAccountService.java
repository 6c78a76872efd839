package com.bytedance.pangrowth.reward.api.login;

import android.content.Context;

import java.util.Map;

/**
 * The host app's login, set as RedConfig.accountService: the SDK calls it when the user must log
 * in. After a login the host applies the account (RedPackageSDK.applyAccount) and reports it
 * (RedPackageSDK.onAccountRefresh).
 */
public interface IRedAccountService {

    /**
     * @param params e.g. "platform" and "enter_from"; may be empty
     */
    void login(Context context, Map<String, String> params, IRedLoginCallback callback);
}

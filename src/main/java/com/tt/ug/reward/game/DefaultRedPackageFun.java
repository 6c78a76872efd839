/*
 * Fallback RedPackageFunction whose methods do no real work: each logs a
 * default-empty-implementation message at error level through Logger. The methods that must return
 * something answer false, null, or whatever RedPackageFunction itself supplies. It suits being the
 * delegate inside RedPackageFunWrapper, which forwards to it.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;

public class DefaultRedPackageFun extends RedPackageFunction {
    public static final String TAG = "RedPackageFun";

    @Override
    public void clickDPButton(Context context, DpSDKClickType type, Map<String, String> params) {
        // Each argument is replaced by what ZeusTransformUtils.wrapperContextForParams returns for
        // it, under the same package string; this class never reads the results afterwards.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewardx");

        Logger.e(TAG, "clickDPButton() 默认空实现");

    }

    @Override
    public void clickMicroAppButton(Context context, String schema) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        Logger.e(TAG, "clickMicroAppButton() 默认空实现");

    }

    @Override
    public boolean openSchema(Context context, String schema) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        Logger.e(TAG, "openSchema() 默认空实现");

        // RedPackageFunWrapper.openSchema hands this false back to its caller unchanged when it
        // wraps this class.
        return false;
    }

    @Override
    public IPangrowthPendantClickListener getPendantClickListener() {
        Logger.e(TAG, "pendantClickListenerProvider() 默认空实现 ");
        // No pendant click listener is provided, so callers of this getter must cope with null.
        return null;
    }

    @Override
    public DefaultPendantClickListener getPendantDefaultClickListener() {
        Logger.e(TAG, "pendantDefaultClickListenerProvider() 默认空实现 ");
        return null;
    }

    @Override
    public AbsExcitingAdEventCallback getExcitingAdEventCallback() {
        Logger.e(TAG, "excitingAdEventCallbackProvider() 默认空实现 ");
        // Unlike the two listener getters, this one returns RedPackageFunction's own result
        // instead of null.
        return super.getExcitingAdEventCallback();
    }
}

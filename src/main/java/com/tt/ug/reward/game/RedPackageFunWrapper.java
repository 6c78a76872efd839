/*
 * Decorates another RedPackageFunction: each method logs at debug level whether a delegate is
 * present, then forwards to it. The two click methods forward only when PrivacyManager reports
 * INCLUDE_STATUS for that kind of click, and otherwise drop the call silently. openSchema and the
 * three getters forward without any privacy check. With no delegate, openSchema returns false and
 * the getters return the superclass results.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;

public class RedPackageFunWrapper extends RedPackageFunction {
    private static final String TAG = "RedPackageFun";
    /**
     * May be null; every method checks it before use, so wrapping null gives a no-op that still
     * logs.
     */
    private final RedPackageFunction wrapped;

    public RedPackageFunWrapper(RedPackageFunction function) {
        wrapped = function;
    }

    @Override
    public void clickDPButton(Context context, DpSDKClickType type, Map<String, String> logExtra) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        logExtra = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(logExtra, Map.class, "com.byted.rewardx");

        // The log prints context == null, so true here means the context is missing.
        Logger.d(TAG, "clickDPButton type=" + type + " context==" + (context == null) + " mRedFunction:" + (wrapped != null));
        if (wrapped != null) {
            // The status is read on every call, so a change in PrivacyManager applies to the next
            // click without rebuilding the wrapper.
            if (PrivacyManager.getDpClickStatus() == PrivacyStatus.INCLUDE_STATUS) {
                wrapped.clickDPButton(context, type, logExtra);
            }
        }
    }

    @Override
    public void clickMicroAppButton(Context context, String schema) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        Logger.d(TAG, "clickMicroAppButton:" + schema + " mRedFunction:" + (wrapped != null));
        if (wrapped != null) {
            // Micro-app clicks are gated by their own status, independent of the DP button; any
            // status other than INCLUDE_STATUS drops the click.
            if (PrivacyManager.getMicroAppClickStatus() == PrivacyStatus.INCLUDE_STATUS) {
                wrapped.clickMicroAppButton(context, schema);
            }
        }
    }

    @Override
    public boolean openSchema(Context context, String schema) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");

        Logger.d(TAG, "openSchema:" + schema + " mRedFunction:" + (wrapped != null));
        if (wrapped != null) {
            // The delegate's answer is returned as is, for example false when the delegate is
            // DefaultRedPackageFun.
            return wrapped.openSchema(context, schema);
        }
        return false;
    }

    @Override
    public DefaultPendantClickListener getPendantDefaultClickListener() {
        Logger.d(TAG, "IPangrowthDefaultPendantClickListener:" + (wrapped != null));
        if (wrapped != null) {
            // A null from the delegate is returned unchanged; the superclass fallback is used only
            // when no delegate exists.
            DefaultPendantClickListener listener = wrapped.getPendantDefaultClickListener();
            return listener;
        }
        return super.getPendantDefaultClickListener();
    }

    @Override
    public IPangrowthPendantClickListener getPendantClickListener() {
        Logger.d(TAG, "IPangrowthPendantClickListener:" + (wrapped != null));
        if (wrapped != null) {
            IPangrowthPendantClickListener listener = wrapped.getPendantClickListener();
            return listener;
        }
        return super.getPendantClickListener();
    }

    @Override
    public AbsExcitingAdEventCallback getExcitingAdEventCallback() {
        Logger.d(TAG, "excitingAdEventCallbackProvider:" + (wrapped != null));
        if (wrapped != null) {
            return wrapped.getExcitingAdEventCallback();
        }
        return super.getExcitingAdEventCallback();
    }
}

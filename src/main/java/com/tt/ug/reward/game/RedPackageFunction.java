package com.tt.ug.reward.game;

import android.content.Context;

import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc;
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;

import java.util.Map;

/**
 * The host app's red-package functions: what the SDK asks the host to do on DP button,
 * micro-app and schema clicks, and the listeners the host supplies. The listener getters give
 * null when the host supplies none.
 */
public abstract class RedPackageFunction extends AbsRedPackageFunc {

    public abstract void clickDPButton(Context context, DpSDKClickType type, Map<String, String> params);

    public abstract void clickMicroAppButton(Context context, String schema);

    /** @return whether the host opened the schema. */
    public abstract boolean openSchema(Context context, String schema);

    public IPangrowthPendantClickListener getPendantClickListener() {
        return null;
    }

    public DefaultPendantClickListener getPendantDefaultClickListener() {
        return null;
    }

    public AbsExcitingAdEventCallback getExcitingAdEventCallback() {
        return null;
    }
}

/*
 * Finds the Activity behind a Context. It starts from the given Context and follows each
 * ContextWrapper's base context until it reaches an Activity. The search stops with null when it
 * meets a Context that is not a wrapper, which is logged as a warning, or when the chain ends.
 * INSTANCE is a shared stateless singleton.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public final class ActivityUtils2 {
    public static final ActivityUtils2 INSTANCE = new ActivityUtils2();

    /**
     * The result is cast to Activity but typed as Context, so callers must cast it again to use
     * Activity methods.
     */
    public final Context getActivity(Context context) {
        return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(findActivity((Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class, "com.byted.rewardx")), "com.byted.rewardx"), Activity.class, "com.byted.rewardx");
    }

    public final Activity findActivity(Context context) {
        Context temp = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewardx");
        while (temp != null) {
            if (ZeusTransformUtils.instanceOf(temp, Activity.class)) {
                return (Activity) ZeusTransformUtils.preCheckCast(temp, Activity.class, "com.byted.rewardx");
            }
            // Only a ContextWrapper has a base context to follow, so any other non-Activity
            // Context ends the search.
            if (!ZeusTransformUtils.instanceOf(temp, ContextWrapper.class)) {
                Log.w("ViewUtils", "find non-ContextWrapper in view: " + temp);
                break;
            }
            temp = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ContextWrapper) ZeusTransformUtils.preCheckCast(temp,
                    ContextWrapper.class, "com.byted.rewardx")).getBaseContext(), "com.byted.rewardx"), Context.class, "com.byted.rewardx");
        }
        return null;
    }
}

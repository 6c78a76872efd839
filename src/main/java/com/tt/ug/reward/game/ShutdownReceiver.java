/*
 * Listens for broadcasts and, on device shutdown, makes the WxTokenStore for the wrapped context
 * run its shutdown handling. TextUtils.equals lets a null action simply fail the match.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.bytedance.pangle.transform.ZeusTransformUtils;

public class ShutdownReceiver extends PluginBroadcastReceiver {
    @Override
    public void onReceive(Context __ctx, Intent intent) {
        Context ctx = (Context)ZeusTransformUtils.wrapperContextForParams(__ctx, Context.class, "com.byted.rewardx");
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_SHUTDOWN)) {
           WxTokenStore.getOrCreate(ctx).onShutdown();
        }
    }
}

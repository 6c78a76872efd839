/*
 * Sets up the application for a plugin framework: when the base context is attached, it wraps that
 * context and then maps plugin activity class names onto stub activities. Both steps run inside
 * attachBaseContext, so the mappings exist before any other component can start.
 */
package com.bytedance.pangrowth.reward

import android.content.Context

import com.bytedance.pangle.ComponentManager
import com.bytedance.pangle.ZeusApplication
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.reward.helper.RewardSdkInitHelper

class RewardApplication:ZeusApplication() {
    public override fun attachBaseContext(base: Context?) {
        // The context is wrapped before super is called, so the framework attaches the wrapped
        // context rather than the raw one.
        super.attachBaseContext(ZeusTransformUtils.wrapperContextForParams(base,Context::class.java,"com.byted.rewardx") as Context)
        val pluginName: String = RewardSdkInitHelper.PL_NAME
        // Ten activity classes share one stub whose name marks a standard launch mode.
        ComponentManager.registerActivity(pluginName,"com.bytedance.pangrowth.reward.StubActivity\$AppCompat_main_standard",arrayOf<String>("com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity","com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity","com.bytedance.ies.xbridge.system.activity.GetPermissionActivity","com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity","com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity","com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDoneDialogActivity","com.bytedance.ug.sdk.luckycat.impl.common_done_dialog.CommonDoneDialogActivity","com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity","com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity","com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketResultActivity"))
        // This one activity gets a separate stub whose name marks singleTop.
        ComponentManager.registerActivity(pluginName,"com.bytedance.pangrowth.reward.StubActivity\$AppCompat_main_singleTop1",arrayOf<String>("com.bytedance.pangrowth.reward.core.helper.DefaultDrawVideoFullScreenActivity"))
    }
}

/*
 * Tells the Zeus plugin runtime, through ZeusTransformUtils, which host stub activities stand in
 * for this plugin's activity classes. Every mapping is registered under the plugin package
 * com.byted.rewardx.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class PluginActivityStubs {

    public static void registerActivityStubs() {
        // The stub named ...AppCompat_main_standard covers ten activity classes: the browser, the
        // permission request and the various dialog and timer activities.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.pangrowth.reward.StubActivity$AppCompat_main_standard", new String[]{"com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity", "com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity", "com.bytedance.ies.xbridge.system.activity.GetPermissionActivity", "com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity", "com.bytedance.ug.sdk.luckycat.impl.withdraw.view.WithDrawResultDialogActivity", "com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDoneDialogActivity", "com.bytedance.ug.sdk.luckycat.impl.common_done_dialog.CommonDoneDialogActivity", "com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity", "com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketActivity", "com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketResultActivity"}, "com.byted.rewardx");
        // The stub named ...AppCompat_main_singleTop1 covers only the full-screen draw-video
        // activity.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.pangrowth.reward.StubActivity$AppCompat_main_singleTop1", new String[]{"com.bytedance.pangrowth.reward.core.helper.DefaultDrawVideoFullScreenActivity"}, "com.byted.rewardx");
    }
}

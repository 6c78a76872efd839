/*
 * Runs one red-packet flow at a time. start asks RedPopupApi whether to pop, marks the message
 * read when the reply allows it, and opens RedPacketDialogActivity. openRedPacket then claims the
 * reward through RedDoneApi and opens RedPacketDoneDialogActivity with a RedPacketModel built from
 * the reply. The public on* methods forward dialog events to the callback stored by start. running
 * is set inside the lock in start and cleared only in onEnd, so a new flow can begin only after
 * the current one has ended.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDoneDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tt.ug.le.game.RedPacketModel
import com.tt.ug.reward.game.LuckyCatConfigManager
import com.tt.ug.reward.game.MonitorReporter
import com.tt.ug.reward.game.PopupCallback
import com.tt.ug.reward.game.PopupResult
import com.tt.ug.reward.game.RedDoneApi
import com.tt.ug.reward.game.RedDoneCallback
import com.tt.ug.reward.game.RedDoneResult
import com.tt.ug.reward.game.RedPopupApi

/**
 * 红包流程：问服务端要不要弹红包，要弹就打开红包弹窗；用户拆开后领取红包任务的奖励，再打开红包结果弹窗。
 * 同一时间只走一个流程；弹窗的各个事件经这里转给发起流程的回调，流程以一次 onEnd 结束。
 */
object RedManager {

    const val TAG = "RedManager"

    /** 最近一次流程的回调；onEnd 之后弹窗的 onDismiss 仍会送到 */
    @Volatile
    private var callback: IRedCallback? = null

    /**
     * Records where the most recently started flow came from; isFromH5 reads it, and ending a flow
     * does not reset it.
     */
    @Volatile
    private var fromH5 = false

    /**
     * True from a successful start until onEnd runs; while it is set, start refuses new flows.
     */
    @Volatile
    private var running = false

    /** 宿主发起 */
    fun tryShowRedPacket(context: Context, callback: IRedCallback?) {
        // Host path: with no read key passed in, a read mark can only use the key from the popup
        // reply.
        start(context, callback, false, null)
    }

    /** 页面经 luckycatShowRedPacket 发起 */
    fun tryShowRedpacketByJs(messageReadKey: String?, callback: IRedCallback) {
        // Prefers the configured app context and falls back to InnerManager's; if both are null,
        // start ends the flow at once.
        val context: Context? = LuckyCatConfigManager.getInstance().appContext ?: InnerManager.getContext()
        start(context, callback, true, messageReadKey)
    }

    /** 当前流程是否由页面发起 */
    fun isFromH5(): Boolean = fromH5

    fun onShow(type: DialogType) {
        Logger.d(TAG, "onShow: $type")
        callback?.onShow(type)
    }

    fun onClick(type: DialogType, action: String) {
        Logger.d(TAG, "onClick: $type, $action")
        callback?.onClick(type, action)
    }

    fun onOpenClick() {
        Logger.d(TAG, "onOpenClick")
        callback?.onOpenClick()
    }

    fun onCloseClick(type: DialogType) {
        Logger.d(TAG, "onCloseClick: $type")
        callback?.onCloseClick(type)
    }

    fun onDismiss(type: DialogType) {
        Logger.d(TAG, "onDismiss: $type")
        callback?.onDismiss(type)
    }

    fun onEnd(status: EndStatus) {
        Logger.d(TAG, "onEnd: $status")
        // Cleared before the callback runs, so the callback may start a new flow from inside
        // onEnd.
        running = false
        callback?.onEnd(status)
    }

    private fun start(context: Context?, callback: IRedCallback?, fromH5: Boolean, messageReadKey: String?) {
        // The check and the three writes share one lock, so two concurrent starts cannot both
        // pass.
        synchronized(this) {
            if (running) {
                Logger.d(TAG, "a red packet is already in progress")
                // A rejected start gets onEnd only on its own callback; running, the stored
                // callback and fromH5 stay with the flow in progress.
                callback?.onEnd(EndStatus.STATUS_UNKNOWN)
                return
            }
            running = true
            this.callback = callback
            this.fromH5 = fromH5
        }
        // Checked after running is set, so a null context still goes through onEnd, which clears
        // running and tells the stored callback.
        if (context == null) {
            Logger.d(TAG, "no context")
            onEnd(EndStatus.STATUS_UNKNOWN)
            return
        }
        // The async popup callback keeps the application context rather than the caller's, falling
        // back to context itself when it has none.
        val appContext = context.applicationContext ?: context
        RedPopupApi.requestPopup(emptyMap(), object : PopupCallback {
            override fun onResult(result: PopupResult) {
                Logger.d(TAG, "popup: errorCode = ${result.errorCode}, isPop = ${result.isPop}")
                MonitorReporter.reportPopupApiResult(result.errorCode, "")
                // A failed request and a declined popup both end the flow, but only the declined
                // case (errorCode 0, isPop false) is also reported as DONE_BEFORE. For example,
                // errorCode 3 ends the flow without that report.
                if (result.errorCode != 0 || !result.isPop) {
                    if (result.errorCode == 0) {
                        MonitorReporter.reportRedPacketNotShow(Reason.DONE_BEFORE)
                    }
                    onEnd(EndStatus.STATUS_UNKNOWN)
                    return
                }
                // A non-empty key from the page wins over the reply's key: messageReadKey "m1"
                // marks m1, while a null or empty one falls back to result.key.
                val readKey = messageReadKey?.takeIf { it.isNotEmpty() } ?: result.key
                if (result.canRead && readKey.isNotEmpty()) {
                    RedPopupApi.markMessageRead(emptyMap(), readKey)
                }
                // This is start's fromH5 parameter, not the field, so the value passed is true for
                // host-started flows.
                MonitorReporter.reportRedPacketShow(!fromH5)
                RedPacketDialogActivity.startActivity(appContext, result.title, result.amount, result.unit, result.tag)
            }
        })
    }

    /** 红包弹窗上点了拆开：领取奖励，再打开结果弹窗 */
    fun openRedPacket(context: Context) {
        // Neither checks nor sets running; each failure path below ends the flow through onEnd.
        RedDoneApi.requestRedDone(emptyMap(), object : RedDoneCallback<RedDoneResult> {
            override fun onSuccess(result: RedDoneResult) {
                // Reported before the check, so both claimed and refused rewards are recorded.
                MonitorReporter.reportRedDoneResult(result.rewardNo, result.rewardTips)
                // 与自定义任务领奖一样，err_no 为 0 时 reward_no 不为 0 也算没领到
                if (result.rewardNo != 0) {
                    Logger.d(TAG, "red done failed, rewardNo = ${result.rewardNo}, ${result.rewardTips}")
                    onEnd(EndStatus.STATUS_UNKNOWN)
                    return
                }
                showDoneDialog(context, toModel(result))
            }

            override fun onFailure(errorCode: Int, errorTips: String?) {
                Logger.d(TAG, "red done failed, errorCode = $errorCode, $errorTips")
                // A null errorTips is reported as an empty string.
                MonitorReporter.reportRedDoneResult(errorCode, errorTips ?: "")
                onEnd(EndStatus.STATUS_UNKNOWN)
            }
        })
    }

    private fun showDoneDialog(context: Context, model: RedPacketModel) {
        // Receives the context openRedPacket was given, not the application context that start
        // switches to.
        RedPacketDoneDialogActivity.startActivity(context, model)
    }

    /**
     * Only the exact string "rmb" maps to 0; any other value, including null or "RMB", maps to 1.
     * The remaining fields are passed on in order.
     */
    private fun toModel(result: RedDoneResult): RedPacketModel = RedPacketModel(
        if (result.rewardType == "rmb") 0 else 1,
        result.rewardAmount,
        result.adDisplayBtn,
        result.withdrawBtn,
        result.takeCashType,
        result.withdrawRit,
        result.isAd,
        result.adTaskKey,
        result.rit,
        result.adAmount,
        result.adDisplayTag,
        result.takeCashAmount1,
        result.takeCashTaskKey1
    )
}

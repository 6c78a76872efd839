package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.tt.ug.le.game.fpb
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 钱包服务（IWalletService 的实现，SDK 启动时登记到 ServiceManager）：钱包数据存于 RewardDataCache，
 * 钱包挂件与入账动画交给 RewardPendantManager。
 */
class WalletService private constructor() : IWalletService {

    /** IRewardChangeListener declares no method, so the listeners are kept but never called. */
    private val listeners = CopyOnWriteArrayList<IRewardChangeListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The data last bound to the wallet widgets, so an unchanged wallet is not bound again. */
    @Volatile
    private var shown: CurrentRewardData? = null

    override fun registerWalletChangeListener(listener: IRewardChangeListener) {
        listeners.addIfAbsent(listener)
    }

    override fun unregisterWalletChangeListener(listener: IRewardChangeListener) {
        listeners.remove(listener)
    }

    /** Stores the new wallet and rebinds the widgets with it, animated and with a toast. */
    override fun notifyUpdateWallet(currentRewardData: CurrentRewardData) {
        RewardDataCache.update(currentRewardData)
        mainHandler.post { bindWidgets(currentRewardData) }
    }

    /** Rebinds the widgets when the stored wallet has changed since they were last bound. */
    override fun notifyUpdateWallet() {
        RewardDataCache.fetch(true, object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData) {
                if (currentRewardData !== shown) {
                    bindWidgets(currentRewardData)
                }
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
            }
        })
    }

    override fun queryWallet(callback: IGetRewardOneTimeCallback) {
        RewardDataCache.fetch(true, callback)
    }

    override fun createWalletPendant(
        pendantConfig: WalletPendantConfig,
        callback: IPendantViewCreatedCallback<IWalletPendantView>,
    ) {
        RewardPendantManager.instance.createPendantView(pendantConfig, callback)
    }

    /**
     * Plays the coin flight from anchorView into the wallet widget and rebinds the widgets. A null
     * wallet uses the stored one; with none stored, animation is dismissed at once.
     */
    override fun notifyUpdateWallet(wallet: CurrentRewardData?, anchorView: View, animation: fpb) {
        if (wallet != null) {
            RewardDataCache.update(wallet)
            mainHandler.post { showOverlay(wallet, anchorView, animation) }
            return
        }
        RewardDataCache.fetch(true, object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData) {
                showOverlay(currentRewardData, anchorView, animation)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                animation.onDismiss()
            }
        })
    }

    private fun bindWidgets(data: CurrentRewardData) {
        shown = data
        RewardPendantManager.instance.refreshWidgets(data)
    }

    private fun showOverlay(data: CurrentRewardData, anchorView: View, animation: fpb) {
        shown = data
        RewardPendantManager.instance.showWidgetOverlay(data, anchorView, animation)
    }

    companion object {
        @JvmStatic
        val instance: WalletService = WalletService()
    }
}

/*
 * Declares a contract for wallet reward state: callers register listeners for changes, push
 * updates, query the current reward once, and request a wallet pendant view, with queries and view
 * creation answered through callbacks rather than return values.
 */
package com.bytedance.ug.sdk.luckycat.api.service

import android.view.View

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.tt.ug.le.game.fpb

interface IWalletService {

    fun registerWalletChangeListener(listener: IRewardChangeListener)

    fun unregisterWalletChangeListener(listener: IRewardChangeListener)

    fun notifyUpdateWallet(currentRewardData: CurrentRewardData)

    /**
     * This overload takes no reward data, so any values it reports must come from the
     * implementation.
     */
    fun notifyUpdateWallet()

    fun queryWallet(callback: IGetRewardOneTimeCallback)

    /**
     * The created view arrives through the callback typed to IWalletPendantView, not as a return
     * value.
     */
    fun createWalletPendant(
        pendantConfig: WalletPendantConfig,
        callback: IPendantViewCreatedCallback<IWalletPendantView>,
    )

    /**
     * The wallet data may be null, but an anchor view and an fpb value are always required.
     */
    fun notifyUpdateWallet(wallet: CurrentRewardData?, anchorView: View, animation: fpb)
}

/*
 * Tracks account binding for the logged-in user and passes its start and end to registered
 * listeners. onAccountRefresh starts a bind when the user id changes, waits on
 * BindingCallbackManager for the result, and resets state on logout. addListener replays the
 * current phase at once, so listeners added late stay in sync.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.utils.Logger

object AccountBindingManager {
    private const val TAG = "AccountBindingManager"
    private var accountId: Long = 0

    //是否绑定中
    private var binding = false

    //绑定结果
    private var bindSuccess = false
    private val listeners: MutableList<AccountBindingListener> = ArrayList()
    fun onAccountRefresh(isLogin: Boolean) {
        if (isLogin && LuckyCatConfigManager.getInstance().userId > 0) {
            // The same user id seen again does nothing, so repeated refreshes don't restart
            // binding.
            if (accountId != LuckyCatConfigManager.getInstance().userId) {
                accountId = LuckyCatConfigManager.getInstance().userId
                bindSuccess = false
                binding = true
                Logger.d(TAG, "onAccountRefresh login, notify onBindStart")
                for (listener in listeners) {
                    listener.onBindStart()
                }
                observeBindResult { bindSuccess ->
                    this.bindSuccess = bindSuccess
                    binding = false
                    Logger.d(TAG, "onAccountRefresh binding finish, notify onBindEnd")
                    for (listener in listeners) {
                        listener.onBindEnd()
                    }
                }
            }
            return
        }
        // When not logged in, or the user id is not positive, state is cleared and listeners get
        // onBindEnd even if no bind was running.
        accountId = 0L
        binding = false
        bindSuccess = false
        Logger.d(TAG, "onAccountRefresh not login, notify onBindEnd")
        for (listener in listeners) {
            listener.onBindEnd()
        }
    }

    fun addListener(listener: AccountBindingListener) {
        if (binding) {
            listener.onBindStart()
        } else {
            listener.onBindEnd()
        }
        listeners.add(listener)
    }

    fun removeListener(listener: AccountBindingListener) {
        listeners.remove(listener)
    }

    // 只处理当前帐号的绑定结果
    private fun observeBindResult(function: (Boolean) -> Unit) {
        // A result is dropped if the account changed before it arrived, because the key no longer
        // matches the current accountId.
        BindingCallbackManager.submitBindingCallback(accountId.toString()) { result, key ->
            if (key == accountId.toString()) {
                function(result)
            }
        }
    }
}

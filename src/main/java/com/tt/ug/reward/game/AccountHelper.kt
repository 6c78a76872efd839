package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.login.IRedAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * 宿主账号：keeps the account the host applied (RedPackageSDK.applyAccount) and runs logins
 * through the host's account service (RedConfig.accountService).
 */
object AccountHelper : IRedAccountService {

    private const val TAG = "AccountHelper"

    @Volatile
    private var accountService: IRedAccountService? = null

    @Volatile
    private var account: PangrowthAccount? = null

    /**
     * Takes the host's account service from the config PangrowthManager was started with.
     */
    fun initService() {
        accountService = PangrowthManager.config?.redConfig?.accountService
        Logger.d(TAG, "initService, has account service: " + (accountService != null))
    }

    /**
     * Null on logout.
     */
    fun applyAccount(account: PangrowthAccount?) {
        this.account = account
        Logger.d(TAG, "applyAccount, userId = " + getUserId())
    }

    fun isLogin(): Boolean = getUserId() > 0

    fun getUserId(): Long = account?.userId ?: 0L

    /**
     * Fails with -1 while no account service is known (before init, or the host set none).
     */
    override fun login(context: Context?, params: Map<String, String>?, callback: IRedLoginCallback?) {
        val service = accountService
        if (service == null || context == null) {
            Logger.e(TAG, "login: no account service or context")
            callback?.onFailed(-1, "account service not available")
            return
        }
        service.login(context, params ?: emptyMap(), callback)
    }
}

/*
 * Bridges the "x.getSettings" call with the same flow as the app-info method: the raw params
 * become SettingsParams, the subclass's execute does the work, and its SettingsCallback answer is
 * forwarded to the bridge callback through sendResult.
 */
package com.tt.ug.reward.game

abstract class AbstractSettingsMethod : BridgeMethod() {

    override fun getMethodName(): String = "x.getSettings"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        val paramsModel = SettingsParams.fromParams(params)
        // Params that fail to parse stop here with code -3, so execute never receives a null
        // model.
        if (paramsModel == null) {
            sendResult(callback, -3)
            return
        }
        execute(paramsModel, object : SettingsCallback {
            override fun onSuccess(result: SettingsResult, msg: String) {
                val payload = SettingsResult.toMap(result)
                // A result that cannot be turned into a map is reported as -5.
                if (payload == null) {
                    sendResult(callback, -5)
                } else {
                    sendResult(callback, payload, msg)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                sendResult(callback, code, msg)
            }
        }, type)
    }

    override fun getParamsClass(): Class<SettingsParams> = SettingsParams::class.java

    override fun getResultClass(): Class<SettingsResult> = SettingsResult::class.java

    override fun getAccessLevel(): GameBridge.AccessLevel = GameBridge.AccessLevel.PROTECT

    abstract fun execute(params: SettingsParams, callback: SettingsCallback, type: PlatformType)

    interface SettingsCallback {
        fun onSuccess(result: SettingsResult, msg: String = "")
        fun onFailure(code: Int, msg: String = "")
    }
}

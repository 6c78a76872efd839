/*
 * Bridges the "x.getAppInfo" call: invoke turns the raw GameObject into AppInfoParams, hands it to
 * the subclass's execute, and routes whatever the subclass reports on AppInfoCallback back to the
 * bridge's ResultCallback through sendResult. A result that AppInfoResult.toMap cannot turn into a
 * map is reported as code -5, while failures pass their code and message through unchanged.
 */
package com.tt.ug.reward.game

abstract class AbstractAppInfoMethod : BridgeMethod() {

    override fun getMethodName(): String = "x.getAppInfo"

    override fun invoke(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        execute(AppInfoParams.fromParams(params), object : AppInfoCallback {
            override fun onSuccess(result: AppInfoResult, msg: String) {
                val payload = AppInfoResult.toMap(result)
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

    override fun getParamsClass(): Class<AppInfoParams> = AppInfoParams::class.java

    override fun getResultClass(): Class<AppInfoResult> = AppInfoResult::class.java

    override fun getAccessLevel(): GameBridge.AccessLevel = GameBridge.AccessLevel.PROTECT

    /**
     * Subclasses do the actual lookup here; the callback they get is the adapter built in invoke.
     */
    abstract fun execute(params: AppInfoParams, callback: AppInfoCallback, type: PlatformType)

    interface AppInfoCallback {
        fun onSuccess(result: AppInfoResult, msg: String = "")

        fun onFailure(code: Int, msg: String = "")
    }
}

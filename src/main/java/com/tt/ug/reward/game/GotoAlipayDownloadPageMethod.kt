/*
 * Opens the Alipay download page for the gotoAlipayDownloadPage bridge call and answers the
 * callback on every path. It needs a Context from the host's provider. A missing provider or
 * Context, an Alipay already installed, or a failed page launch each give failure code 0 with its
 * own message. A launched page gives success with an empty data map.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.Logger

class GotoAlipayDownloadPageMethod : BridgeMethod() {
    override fun getName(): String {
        return "gotoAlipayDownloadPage"
    }

    override fun execute(
        params: GameObject,
        callback: GameBridge.ResultCallback,
        type: PlatformType
    ) {
        Logger.d("gotoAlipayDownloadPage","${getName()} called with params $params")
        getContextProvider().also { publisher ->
            if( null == publisher ){
                sendFailure(callback, 0,"context not provided in host")
                return
            }
            val context = publisher.provideInstance(Context::class.java)
            if (null == context) {
                sendFailure(callback, 0,"context not provided in host")
                return
            }
            if( AlipayHelper.isAlipayInstalled(context) ){
                sendFailure(callback, 0,"Alipay had been installed.")
                Logger.d(LOG_TAG, "Alipay already installed.")
                return
            }
            // Any exception thrown while opening the page lands in onFailure and is reported with
            // the same "Not found target activity." message, not only a missing activity.
            runCatching {
                AlipayHelper.gotoDownloadPage(context)
                val data = mutableMapOf<String, String>()
                sendSuccess(callback, data,"success")
                Logger.d(LOG_TAG, "goto alipay download page success.")
            }.onFailure {
                sendFailure(callback, 0,"Not found target activity.")
                Logger.d(LOG_TAG, "goto alipay download page failed. not found target activity.")
            }
        }
    }

    companion object {
        private const val LOG_TAG = "GotoAlipayDownloadPageMethod"
    }
}

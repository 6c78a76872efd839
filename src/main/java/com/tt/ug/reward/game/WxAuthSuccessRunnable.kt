/*
 * Delivers WeChat tokens to the task's callback; expiresIn and scope are read from their Ref
 * holders when run executes, so later writes are seen.
 */
package com.tt.ug.reward.game

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WXTokenData
import kotlin.jvm.internal.Ref

class WxAuthSuccessRunnable(val accessToken : String, val expiresInRef : Ref.ObjectRef<Int?>, val refreshToken : String,
val openId : String, val scopeRef : Ref.ObjectRef<String?>, val outer : WxAuthTask) : Runnable {

    override fun run() {
        outer.callback?.onSuccess2(WXTokenData(0, "", accessToken,
                expiresInRef.element, refreshToken, openId, scopeRef.element))
    }
}

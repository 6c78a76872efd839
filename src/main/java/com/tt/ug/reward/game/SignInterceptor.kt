/*
 * Wraps the chain with ZeusTransformUtils, passes the request through SignManager and proceeds
 * with the signed copy, so the call goes out signed.
 */
package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils
import okhttp3.Interceptor
import okhttp3.Response

class SignInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val wrappedChain = ZeusTransformUtils.wrapperContextForParams(chain, Interceptor.Chain::class.java,"com.byted.rewardx") as Interceptor.Chain
        return wrappedChain.proceed(SignManager.process(wrappedChain.request()))
    }
}

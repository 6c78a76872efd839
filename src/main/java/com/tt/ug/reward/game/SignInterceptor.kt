package com.tt.ug.reward.game

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response

class SignInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val wrappedChain = ZeusTransformUtils.wrapperContextForParams(chain, Interceptor.Chain::class.java,"com.byted.rewardx") as Interceptor.Chain
        // The request is read from the wrapped chain and the signed copy is sent on that same
        // chain.
        return wrappedChain.proceed(SignManager.process(wrappedChain.request()))
    }
}

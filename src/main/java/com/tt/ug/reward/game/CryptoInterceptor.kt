/*
 * An OkHttp interceptor that always passes the response through StrategyRouter, and also
 * transforms the outgoing request unless disable is true.
 */
package com.tt.ug.reward.game

import okhttp3.Interceptor
import okhttp3.Response

class CryptoInterceptor(val disable: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (disable) {
            return StrategyRouter.transformResponse(chain.proceed(chain.request()))
        }
        return StrategyRouter.transformResponse(chain.proceed(StrategyRouter.transformRequest(chain.request())))
    }
}

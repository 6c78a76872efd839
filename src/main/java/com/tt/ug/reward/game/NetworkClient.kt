/*
 * Holds one shared OkHttp client plus the application context and a main-looper Handler, all set
 * by init. init must run before cancelAll or cancelByTag, which dereference the client with !!.
 * Calling init again replaces the client. resetSession reaches the cookies through this client's
 * cookie jar.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import okhttp3.Interceptor
import java.util.concurrent.TimeUnit

object NetworkClient {

    private var appContext: Context? = null
    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes of response cache.
     */
    private const val cacheSize = 20L * 1024 * 1024

    var httpClient: HttpClient? = null
        private set
    var mainHandler: Handler? = null
        private set

    fun init(context: Context, map: Map<String?, Any?>?) {
        appContext = context
        val cacheDir = CacheDirUtils.getNetDir(context)
        mainHandler = Handler(Looper.getMainLooper())

        val builder = okhttp3.OkHttpClient.Builder()
            .cache(HttpCache(cacheDir, cacheSize))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(25, TimeUnit.SECONDS)
            .cookieJar(StoreCookieJar(PersistentCookieStorage(context)))
            .addInterceptor(DidWaitInterceptor())
            .addInterceptor(TimeSyncInterceptor())
            .writeTimeout(25, TimeUnit.SECONDS)

        // Application interceptors run in the order added: the two fixed ones, then an optional
        // caller-supplied one, then CryptoInterceptor and finally SignInterceptor, so the last two
        // see the request after every earlier interceptor has changed it.
        if (map != null) {
            val interceptor: Any? = map["anywheredoor"]
            if (interceptor is Interceptor) {
                builder.addInterceptor(interceptor)
            }
        }
        // Only a Boolean value of true disables encryption; a missing key, a null map or a
        // non-Boolean value leaves it enabled.
        val disableEnc = (map?.get("disable_enc") as? Boolean) ?: false
        builder.addInterceptor(CryptoInterceptor(disableEnc))
        builder.addInterceptor(SignInterceptor())

        httpClient = builder.build()
    }

    fun cancelAll() {
        val dispatcher = httpClient!!.dispatcher()
        dispatcher.cancelAll()
    }

    fun cancelByTag(tag: String) {
        // An empty tag cancels nothing.
        if (!TextUtils.isEmpty(tag)) {
            val dispatcher = httpClient!!.dispatcher()
            if (dispatcher != null) {
                for (call in dispatcher.queuedCalls()) {
                    val httpCall = call as HttpCall
                    // Queued calls are checked first, then running ones; a call is cancelled when
                    // its request tag equals the given string.
                    if (tag == httpCall.request().tag()) {
                        httpCall.cancel()
                    }
                }
                for (call in dispatcher.runningCalls()) {
                    val httpCall = call as HttpCall
                    if (tag == httpCall.request().tag()) {
                        httpCall.cancel()
                    }
                }
            }
        }
    }

    fun createRequestBuilder(): RequestBuilder2 {
        return RequestBuilder2()
    }

    fun createPostRequestBuilder(): PostRequestBuilder {
        return PostRequestBuilder()
    }

    fun getContext(): Context? {
        return appContext
    }

    fun resetSession() {
        // If init has not run, or the jar or store is of another type, the chain yields null and
        // nothing is removed.
        val cookieJar = httpClient?.cookieJar() as? StoreCookieJar
        val store = cookieJar?.cookieStore as? PersistentCookieStorage
        store?.removeAll()
    }
}

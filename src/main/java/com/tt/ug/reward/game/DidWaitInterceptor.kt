/*
 * Makes sure each outgoing request carries a bd_did query parameter. A request that lacks one gets
 * AppLog's device id filled in. If no id exists yet, the request thread blocks on a shared lock
 * condition. A DidObserver registered with AppLogProxy, or the next intercepted request, signals
 * that condition once an id is present.
 */
package com.tt.ug.reward.game

import android.net.Uri
import android.util.Log
import com.bytedance.applog.IDataObserver
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class DidWaitInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // When an id already exists, this wakes any requests parked on CONDITION, covering the
        // case where no observer callback arrives after the id was set.
        if (AppLogProxy.did.isNotBlank()) {
            OBSERVER.triggerCheck()
        }

        // Requests that already carry a non-empty bd_did proceed unchanged.
        if (!chain.request().hasDidParam()) {
            Log.w(TAG, "url no did!!!! url = ${chain.request().url()}")
            val did = AppLogProxy.did
            if (!did.isNullOrEmpty()) {
                Log.w(TAG, "url no did,but Applog has did,fill it, url = ${chain.request().url()}")
                request = chain.request().withDid(did, AppLogProxy.did)
            } else {
                // The id is read again under LOCK. checkDid signals only while holding the same
                // lock, so a signal cannot slip in between this check and the await.
                LOCK.lock()
                val did2 = AppLogProxy.did
                if (!did2.isNullOrEmpty()) {
                    Log.w(TAG, "url no did,but Applog has did,fill it, url = ${chain.request().url()}")
                    request = chain.request().withDid(did2, AppLogProxy.did)
                } else {
                    Log.w(TAG, "must wait for did synchronized, url = ${chain.request().url()}")
                    // await releases LOCK while waiting and takes it back before returning. If it
                    // throws, the stack trace is printed and the original request proceeds without
                    // bd_did.
                    try {
                        // Blocks until the observer signals that a device id is available.
                        CONDITION.await()
                        Log.w(TAG, "got did, resume request")
                        request = request.withDid(AppLogProxy.did, AppLogProxy.did)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                LOCK.unlock()
            }
        }
        Log.w(TAG, "final url = ${request.url()}")
        return chain.proceed(request)
    }

    private fun Request.hasDidParam(): Boolean {
        val did = Uri.parse(url().toString()).getQueryParameter("bd_did")
        return !did.isNullOrEmpty()
    }

    private fun Request.withDid(did: String, sessionId: String?): Request {
        val url = Uri.parse(url().toString())

        val originalDid = url.getQueryParameter("bd_did")
        // A non-empty bd_did already in the URL means the request is returned as is.
        if (originalDid.isNullOrEmpty()) {
            val query = HashMap<String, String?>()
            for (key in url.queryParameterNames) {
                if (key != "bd_did") {
                    query[key] = url.getQueryParameter(key)
                }
            }
            val newUri = Uri.Builder()
                .scheme(url.scheme)
                .encodedAuthority(url.encodedAuthority)
                .path(url.path)
                .fragment(url.fragment)
                .apply {
                    appendQueryParameter("bd_did", did)
                    query.forEach { (k, v) ->
                        appendQueryParameter(k, v)
                    }
                }.build()
            return newBuilder().url(newUri.toString()).build()
        }
        return this
    }

    /**
     * Both id callbacks lead to checkDid; the AB and config callbacks do nothing.
     */
    class DidObserver : IDataObserver {
        override fun onIdLoaded(p0: String?, p1: String?, p2: String?) {
            onDeviceIdGet()
        }

        override fun onRemoteIdGet(p0: Boolean, p1: String?, p2: String?, p3: String?, p4: String?, p5: String?, p6: String?) {
            onDeviceIdGet()
        }

        override fun onRemoteAbConfigGet(p0: Boolean, p1: JSONObject?) {
        }

        override fun onRemoteConfigGet(p0: Boolean, p1: JSONObject?) {
        }

        override fun onAbVidsChange(p0: String?, p1: String?) {
        }

        fun triggerCheck() {
            checkDid()
        }

        private fun onDeviceIdGet() {
            Log.d(TAG, "onDeviceIdGet did = ${AppLogProxy.did}")
            checkDid()
        }

        private fun checkDid() {
            Log.d(TAG, "checkDid did = ${AppLogProxy.did}")
            // With no id yet, waiters stay blocked and the observer stays registered for the next
            // callback.
            if (AppLogProxy.did.isEmpty()) {
                return
            }
            // The observer detaches once an id is known, but triggerCheck from intercept can still
            // signal later.
            AppLogProxy.removeDataObserver(this)
            LOCK.lock()
            try {
                CONDITION.signalAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LOCK.unlock()
        }
    }

    companion object {
        const val TAG = "Wait4DidInterceptor"
        private val OBSERVER = DidObserver()
        val LOCK: ReentrantLock
        val CONDITION: Condition

        /**
         * This runs when the class is first initialized, so the observer is registered before any
         * request can wait.
         */
        init {
            Log.d(TAG, "init")
            AppLogProxy.addDataObserver(OBSERVER)
            LOCK = ReentrantLock()
            CONDITION = LOCK.newCondition()
        }
    }
}

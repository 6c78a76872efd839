/*
 * Holds optional host-side service implementations for code that needs them, such as logging,
 * network, media, permissions, routing and thread pools. A HostDependencies object is built with
 * create and filled through chained setters that each return the same object. It is then published
 * with registerInstance, after which getInstance returns it. Every slot starts null and stays null
 * until its setter runs, so callers of the getters must handle a missing service.
 */
package com.tt.ug.reward.game

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostFrameworkDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostMediaDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostPermissionDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostRouterDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostStyleUIDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostUserDepend

class HostDependencies {
    /**
     * Each slot holds one host service; none is required, and calling a setter again overwrites
     * the earlier value.
     */
    private var frameworkDepend: IHostFrameworkDepend? = null
    private var logDepend: IHostLogDepend? = null
    private var mediaDepend: IHostMediaDepend? = null
    private var openDepend: IHostOpenDepend? = null
    private var contextDepend: IHostContextDepend? = null
    private var styleUIDepend: IHostStyleUIDepend? = null
    private var routerDepend: IHostRouterDepend? = null
    private var userDepend: IHostUserDepend? = null
    private var networkDepend: IHostNetworkDepend? = null
    private var permissionDepend: IHostPermissionDepend? = null
    private var threadPoolExecutorDepend: IHostThreadPoolExecutorDepend? = null

    /**
     * Read-only views of the slots; the capitalized properties expose most services, while the
     * open and context services use getter functions instead.
     */
    val FrameworkDepend: IHostFrameworkDepend?
        get() = frameworkDepend

    val LogDepend: IHostLogDepend?
        get() = logDepend

    val MediaDepend: IHostMediaDepend?
        get() = mediaDepend

    val UserDepend: IHostUserDepend?
        get() = userDepend

    val NetworkDepend: IHostNetworkDepend?
        get() = networkDepend

    val PermissionDepend: IHostPermissionDepend?
        get() = permissionDepend

    val RouterDepend: IHostRouterDepend?
        get() = routerDepend

    val StyleUIDepend: IHostStyleUIDepend?
        get() = styleUIDepend

    val ThreadPoolExecutorDepend: IHostThreadPoolExecutorDepend?
        get() = threadPoolExecutorDepend

    fun getOpenDepend(): IHostOpenDepend? = openDepend

    /**
     * Publishes this object as the shared instance only if none is set yet, with the check and
     * write done inside a lock on this object; later calls change nothing, so the first registered
     * object wins.
     */
    fun registerInstance() {
        synchronized(this) {
            if (instance == null) {
                instance = this
            }
        }
    }
    fun getContextDepend(): IHostContextDepend? = contextDepend

    /**
     * Each setter stores its argument and returns this through apply, so calls chain, for example
     * create().setLogDepend(log).setNetworkDepend(net).registerInstance().
     */
    fun setFrameworkDepend(hostFrameworkDepend: IHostFrameworkDepend) = apply { frameworkDepend = hostFrameworkDepend }
    fun setLogDepend(hostLogDepend: IHostLogDepend) = apply { logDepend = hostLogDepend }
    fun setMediaDepend(hostMediaDepend: IHostMediaDepend) = apply { mediaDepend = hostMediaDepend }
    fun setContextDepend(hostContextDepend: IHostContextDepend) = apply { contextDepend = hostContextDepend }
    fun setRouterDepend(hostRouterDepend: IHostRouterDepend) = apply { routerDepend = hostRouterDepend }
    fun setStyleUIDepend(hostStyleUIDepend: IHostStyleUIDepend) = apply { styleUIDepend = hostStyleUIDepend }
    fun setNetworkDepend(hostNetworkDepend: IHostNetworkDepend) = apply { this.networkDepend = hostNetworkDepend }
    fun setPermissionDepend(hostPermissionDepend: IHostPermissionDepend) = apply { permissionDepend = hostPermissionDepend }
    fun setUserDepend(userDepend: IHostUserDepend) = apply { this.userDepend = userDepend }
    fun setThreadPoolExecutorDepend(hostThreadPoolExecutorDepend: IHostThreadPoolExecutorDepend) = apply { threadPoolExecutorDepend = hostThreadPoolExecutorDepend }

    companion object {
        fun create() = HostDependencies()

        /**
         * The process-wide instance; it stays null until some object calls registerInstance, so
         * getInstance can return null.
         */
        private var instance: HostDependencies? = null
        private fun setInstance(h: HostDependencies) {
            this.instance = h;
        }
        fun getInstance(): HostDependencies? {
             return instance;
        }
    }

    /**
     * Same chaining pattern as the setters above, for the open service.
     */
    fun setOpenDepend(hostOpenDepend: IHostOpenDepend) = apply { openDepend = hostOpenDepend }
}

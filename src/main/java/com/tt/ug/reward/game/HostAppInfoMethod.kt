/*
 * Supplies app information from the host: execute fills an AppInfoResult with the host's app name
 * and version, the OS release, the fixed OS name "android" and the device model, then reports
 * success. When no host context dependency is found, it fails with code 0. The dependency is
 * looked up again on each property read, first through resolve and then through the
 * HostDependencies singleton.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.Build
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend

class HostAppInfoMethod : AbstractAppInfoMethod() {

    override fun execute(params: AppInfoParams, callback: AppInfoCallback, type: PlatformType) {
        // Each read of hostContextDepend runs the lookup again, so this check and the run block
        // below resolve it separately.
        if (hostContextDepend != null) {
            val res = AppInfoResult()
            hostContextDepend?.run {
                res.appName = this.getAppName()
                res.versionName = this.getVersionName()
                res.osVersion = Build.VERSION.RELEASE
                res.osName = "android"
                res.deviceModel = Build.MODEL
            }
            callback.onSuccess(res)
        } else {
            callback.onFailure(0, "hostContextDepend depend is null")
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = resources.getDimensionPixelSize(resourceId)
        return height
    }

    private val hostContextDepend: IHostContextDepend?
        get() {
            return resolve(HostDependencies::class.java)?.getContextDepend()
                ?: HostDependencies.getInstance()?.getContextDepend()
        }

    private val hostLogDepend: IHostLogDepend?
        get() {
            return resolve(HostDependencies::class.java)?.LogDepend
                ?: HostDependencies.getInstance()?.LogDepend
        }

}

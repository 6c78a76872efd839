/*
 * Answers settings requests from the host: execute turns the requested items into TypedKeys, asks
 * the host context dependency for them and returns the values keyed by name. A missing dependency
 * or a null answer from the host becomes failure code 0.
 */
package com.tt.ug.reward.game

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend

class HostSettingsMethod : AbstractSettingsMethod() {

    override fun execute(
        params: SettingsParams,
        callback: SettingsCallback,
        type: PlatformType
    ) {
        val items = params.items.mapNotNull { item ->
            val fieldType = FieldType.fromString(item.type)
            // Items whose type string maps to UNSUPPORTED are silently left out of the request.
            if (fieldType == FieldType.UNSUPPORTED) {
                return@mapNotNull null
            }
            TypedKey(item.key, fieldType)
        }
        val entries = hostContextDepend?.getSettings(items)
        if (entries == null) {
            callback.onFailure(0, "getSettings not implemented in host")
        } else {
            val result = SettingsResult()
            result.values = toSettingsMap(entries)
            callback.onSuccess(result)
        }
    }

    private fun toSettingsMap(entries: List<SettingEntry>): MutableMap<String, Any?> {
        // associate keeps the last value when keys repeat; two entries for "a" leave only the
        // second.
        return entries.associate { it.key to it.value }.toMutableMap()
    }

    private val hostContextDepend: IHostContextDepend?
        get() = resolve(HostDependencies::class.java)?.getContextDepend()
            ?: HostDependencies.getInstance()?.getContextDepend()
}

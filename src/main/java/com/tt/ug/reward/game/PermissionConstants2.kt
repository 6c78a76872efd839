/*
 * Defines the two status strings returned to callers and a lookup from short permission keys to
 * arrays of Android manifest permissions. The map is filled once when the file's properties are
 * initialized and is exposed only as a read-only Map.
 */
@file:JvmName("PermissionConstants2")

package com.tt.ug.reward.game

import android.Manifest

//统一的回调响应码
//授权通过
val statusPermitted: String = "permitted"

//授权失败
val statusDenied: String = "denied"

val permissionMap: Map<String, Array<String>> = HashMap<String, Array<String>>().also { permissionMap ->
    permissionMap["activity_recognition"] =
        arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
    permissionMap["camera"] = arrayOf(Manifest.permission.CAMERA)
    //麦克风
    permissionMap["microphone"] =
        arrayOf(Manifest.permission.RECORD_AUDIO)

    permissionMap["photoAlbum"] =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    permissionMap["vibrate"] =
        arrayOf(Manifest.permission.VIBRATE)
    permissionMap["notification"] =
        arrayOf(Manifest.permission.ACCESS_NOTIFICATION_POLICY)
    permissionMap["location"] =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    permissionMap["calendar"] =
        arrayOf(Manifest.permission.READ_CALENDAR)
    // Both "calendar" and "read_calendar" resolve to READ_CALENDAR alone. "write_calendar" is the
    // only key that yields WRITE_CALENDAR.
    permissionMap["read_calendar"] = arrayOf(Manifest.permission.READ_CALENDAR)
    permissionMap["write_calendar"] = arrayOf(Manifest.permission.WRITE_CALENDAR)
}

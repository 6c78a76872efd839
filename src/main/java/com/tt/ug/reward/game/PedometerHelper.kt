/*
 * Holds the status codes and messages the pedometer bridge reports, decides whether the device can
 * count steps, and turns a status into a bridge reply. reportResult and buildResult both pass the
 * callback through ZeusTransformUtils.wrapperContextForParams, then send a map with detail_status,
 * is_support, is_init and has_permission. A code of 0 becomes a success reply, and any other code
 * becomes an error reply carrying that code.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.Build
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONException
import java.util.LinkedHashMap
import java.util.Locale

object PedometerHelper {

  /**
   * 支持计步的最低系统版本
   */
  val minSdkVersion = 29

  /**
   * 没有权限下的状态码
   */
  val noPermissionCode = -6

  /**
   * 没有权限下的状态信息
   */
  val noPermissionMessage = "no activity recognition permission"

  /**
   * 没有调用初始化的状态码
   */
  val notInitCode = -16

  /**
   * 没有调用初始化的状态信息
   */
  val notInitMessage = "pedometer not init"

  /**
   * 调用初始化，但是物理计步无法工作的状态码
   */
  val notWorkCode = -1000

  /**
   * 调用初始化，但是物理计步无法工作的提示信息
   */
  val notWorkMessage = "physical pedometer not work"

  /**
   * 当前平台支持的状态码
   */
  val supportedCode = 1

  /**
   * 当前平台支持的状态信息
   */
  val supportedMessage = "pedometer is support"

  /**
   * 初始化完成后当前平台支持的状态信息
   */
  val supportedInitMessage = "pedometer init success, now is support"

  /**
   * Wraps rawCallback and hands it to buildResult, which wraps it a second time before replying.
   */
  fun reportResult(
    method: AbstractBridgeMethod,
    rawCallback: GameBridge.BridgeCallback,
    code: Int,
    isSupported: Boolean,
    hasPermission: Boolean,
    isInit: Boolean,
    detail: String
  ) {
    val callback = ZeusTransformUtils.wrapperContextForParams(rawCallback, GameBridge.BridgeCallback::class.java, "com.byted.rewardx") as GameBridge.BridgeCallback?
    buildResult(
      method,
      callback!!,
      code,
      isSupported,
      hasPermission,
      isInit,
      detail
    )
  }

  /**
   * Returns true when context or its applicationInfo is null. Otherwise it returns false when the
   * lowercased Build.BRAND equals one fixed brand string or when SDK_INT is below minSdkVersion;
   * for example, SDK_INT 28 gives false.
   */
  fun isSupported(context: Context?): Boolean {
    val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context?

    if (context == null || context.applicationInfo == null) {
      return true
    }

    return !(Build.BRAND.lowercase(Locale.getDefault()) == "xiaomi" ||
        Build.VERSION.SDK_INT < PedometerHelper.minSdkVersion)
  }

  fun buildResult(
    method: AbstractBridgeMethod,
    rawCallback: GameBridge.BridgeCallback,
    code: Int,
    isSupported: Boolean,
    hasPermission: Boolean,
    isInit: Boolean,
    detail: String
  ) {
    val callback = ZeusTransformUtils.wrapperContextForParams(rawCallback, GameBridge.BridgeCallback::class.java, "com.byted.rewardx") as GameBridge.BridgeCallback?

    val dataMap: MutableMap<String, Any> = LinkedHashMap()
    try {
      dataMap["detail_status"] = detail
      dataMap["is_support"] = isSupported
      dataMap["is_init"] = isInit
      dataMap["has_permission"] = hasPermission
    } catch (e: JSONException) {
      Logger.e(e.toString())
    }
    // Only code 0 counts as success. supportedCode is 1, so even the supported status goes out
    // through respondError, with the same data map and an empty message.
    if (code == 0) {
      method.respondSuccess(callback!!, dataMap)
    } else {
      method.respondError(callback!!, code, "", dataMap)
    }
  }
}

/*
 * Opens this app's permission screen in a vendor security app, or in system settings, when the
 * bridge method is called. execute ignores params, callback and type and takes the Application
 * from ConfigManager. openVendorSettings then picks one open method by comparing
 * Build.MANUFACTURER with the brand fields. Each open method builds its intent, sets
 * FLAG_ACTIVITY_NEW_TASK and calls startActivity directly. Nothing is sent back through the
 * callback.
 */
package com.tt.ug.reward.game

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

class PermissionSettingsBridge : AbstractBridgeMethod() {
    /**
     * These names are compared with == against Build.MANUFACTURER, so matching is case-sensitive:
     * "Xiaomi" matches only that exact spelling.
     */
    private val brandHuawei = "HUAWEI"
    private val brandMeizu = "Meizu"
    private val brandXiaomi = "Xiaomi"
    private val brandSony = "Sony"
    private val brandOppo = "Oppo"
    private val brandLg = "LG"
    private val brandVivo = "vivo"
    private val brandSamsung = "samsung"
    private val brandZte = "ZTE"
    private val brandYulong = "YuLong"
    private val brandLenovo = "LENOVO"

    override fun getName(): String = "luckycatOpenPermissionSettings"

    override fun execute(params: GameObject, callback: GameBridge.ResultCallback, type: PlatformType) {
        // This is an application context rather than an Activity, which is why every intent below
        // sets FLAG_ACTIVITY_NEW_TASK before it is started.
        val context = ConfigManager.getInstance().application
        openVendorSettings(context)
    }

    /**
     * 根据厂商打开本应用的权限设置页，未识别的厂商打开系统应用详情页
     */
    private fun openVendorSettings(context: Context) {
        // Any manufacturer that matches no branch of this chain goes to openDefaultSettings.
        val brand = Build.MANUFACTURER

        if (brand == brandHuawei) {
            //华为
            openHuaweiSettings(context)
        } else if (brand == brandMeizu) {
            //魅族
            openMeizuSettings(context)
        } else if (brand == brandXiaomi) {
            //小米
            openXiaomiSettings(context)
        } else if (brand == brandSony) {
            //索尼
            openSonySettings(context)
        } else if (brand == brandOppo) {
            //oppo
            openOppoSettings(context)
        } else if (brand == brandVivo) {
            //vivo
            openVivoSettings(context)
        } else if (brand == brandLg) {
            //Lg
            openLgSettings(context)
        } else {
            // Falls back to the standard application details screen, addressed by package URI.
            openDefaultSettings(context)
        }
    }

    private fun openHuaweiSettings(context: Context) {
        val intent = Intent()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Extra key names differ per vendor: "packageName" here, "extra_pkgname" for Xiaomi and
        // lowercase "packagename" for vivo.
        intent.putExtra("packageName", context.getApplicationInfo().packageName)
        val comp = ComponentName(
            "com.huawei.systemmanager",
            "com.huawei.permissionmanager.ui.MainActivity"
        )
        intent.setComponent(comp)
        context.startActivity(intent)
    }

    private fun openMeizuSettings(context: Context) {
        // Meizu's screen is resolved implicitly by its action rather than by a component.
        // CATEGORY_DEFAULT is added because implicit activity resolution matches against it.
        val intent2 = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent2.putExtra("packageName", context.getApplicationInfo().packageName)
        intent2.addCategory(Intent.CATEGORY_DEFAULT)
        context.startActivity(intent2)
    }

    private fun openXiaomiSettings(context: Context) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("extra_pkgname", context.getPackageName())
        intent.setComponent(
            ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
        )
        context.startActivity(intent)
    }

    private fun openSonySettings(context: Context) {
        val intent = Intent()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("packageName", context.getPackageName())
        intent.setComponent(
            ComponentName(
                "com.sonymobile.cta",
                "com.sonymobile.cta.SomcCTAMainActivity"
            )
        )
        context.startActivity(intent)
    }

    private fun openOppoSettings(context: Context) {
        val intent = Intent()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("packageName", context.getPackageName())
        intent.setComponent(
            ComponentName(
                "com.coloros.securitypermission",
                "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
            )
        )
        context.startActivity(intent)
    }

    private fun openVivoSettings(context: Context) {
        // && binds tighter than ||, so this reads as (contains "Y85" and not "Y85A") or contains
        // "vivo Y53L". For example, model "vivo Y85" takes PurviewTabActivity, while "vivo Y85A"
        // takes SoftPermissionDetailActivity.
        if (Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A") || Build.MODEL.contains(
                "vivo Y53L"
            )
        ) {
            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClassName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.PurviewTabActivity"
            )
            intent.putExtra("packagename", context.getPackageName())
            intent.putExtra("tabId", "1")
            context.startActivity(intent)
        } else {
            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClassName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
            )
            // The intent has both an explicit class and an action. The explicit class decides
            // which activity starts.
            intent.setAction("secure.intent.action.softPermissionDetail")
            intent.putExtra("packagename", context.getPackageName())
            context.startActivity(intent)
        }
    }

    private fun openLgSettings(context: Context) {
        val intent = Intent("android.intent.action.MAIN")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("packageName", context.getPackageName())
        // The $ is escaped so Kotlin keeps it literally, as the separator in a nested class name.
        intent.setComponent(
            ComponentName(
                "com.android.settings",
                "com.android.settings.Settings\$AccessLockSummaryActivity"
            )
        )
        context.startActivity(intent)
    }

    private fun openDefaultSettings(context: Context) {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Produces data of the form package:<packageName>, which names the app whose details
        // screen should open.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null))
        context.startActivity(intent)
    }
}

package com.tt.ug.reward.game

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.app.PendingIntent
import android.os.Build

/**
 * Asks the launcher to pin a home-screen shortcut. The answer goes out on ShortcutTracker as a
 * ShortcutCreatedEvent: true when the launcher reports the shortcut added, false when pinning is
 * not supported or the request is refused.
 */
object ShortcutCreator {

    /**
     * @param tag names the launcher's answer broadcast
     * @param icon the shortcut icon; null takes the app icon
     */
    @JvmStatic
    fun create(context: Context, intent: Intent, tag: String, label: String, id: String, icon: Bitmap?) {
        val appContext = context.applicationContext ?: context
        if (Build.VERSION.SDK_INT < 26) {
            // Older launchers take the shortcut by broadcast and give no answer.
            val install = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, label)
            if (icon != null) install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
            else install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(appContext, appContext.applicationInfo.icon))
            appContext.sendBroadcast(install)
            ShortcutTracker.getInstance().sendEvent(ShortcutCreatedEvent(true))
            return
        }
        val shortcutManager = appContext.getSystemService(ShortcutManager::class.java)
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported) {
            ShortcutTracker.getInstance().sendEvent(ShortcutCreatedEvent(false))
            return
        }
        val shortcutIcon = if (icon != null) Icon.createWithBitmap(icon)
        else Icon.createWithResource(appContext, appContext.applicationInfo.icon)
        val info = ShortcutInfo.Builder(appContext, id)
            .setShortLabel(label)
            .setIcon(shortcutIcon)
            .setIntent(intent)
            .build()
        val action = appContext.packageName + "." + tag
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, answer: Intent) {
                appContext.unregisterReceiver(this)
                ShortcutTracker.getInstance().sendEvent(ShortcutCreatedEvent(true))
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, IntentFilter(action))
        }
        val answer = PendingIntent.getBroadcast(
            appContext, id.hashCode(), Intent(action).setPackage(appContext.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (!shortcutManager.requestPinShortcut(info, answer.intentSender)) {
            appContext.unregisterReceiver(receiver)
            ShortcutTracker.getInstance().sendEvent(ShortcutCreatedEvent(false))
        }
    }
}

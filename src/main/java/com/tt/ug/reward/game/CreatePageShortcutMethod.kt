/*
 * Bridge handler that asks the system to pin a home-screen shortcut which reopens the LuckyCat
 * browser page. handle registers a ShortcutCallback with the shared ShortcutTracker and then calls
 * ShortcutCreator.create. The page's reply comes later from that callback when a
 * ShortcutCreatedEvent arrives, not from handle itself, except when no Context is available. The
 * shortcut's Intent targets LuckyCatBrowserExposeStubProxy with a schema URL built from
 * LuckyCatConfigManager's prefix and host.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.SoftReference
import java.util.LinkedHashMap

public class CreatePageShortcutMethod : AbstractBridgeMethod() {
    /**
     * Shared tracker instance; each ShortcutCallback removes itself from it once a
     * ShortcutCreatedEvent arrives.
     */
    private val shortcutTracker = ShortcutTracker.instance()
    private val methodName = "createPageShortcut"
    override fun getName(): String {
        return methodName
    }

    public override fun handle(param: GameObject, callback: BridgeMethod.BridgeCallback, type: PlatformType) {
        Logger.d(JsBridgeConstants.TAG, getName() + " called with params " + param)
        var context = hostContext()?.get(Context::class.java) as Context?
        if (context == null) {
            reply(
                callback,
                0, "context not provided in host"
            )
            return
        }
        // Registered before create() is called, so a result delivered while create() is still
        // running can still reach the listener.
        shortcutTracker.addListener(ShortcutCallback(SoftReference(this), SoftReference(callback)))
        var shortcutIntent = createShortcutIntent(context)

        // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        var isActivity = context is Activity
        if (!isActivity) {
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Name and id are read from the same string resource, so the two values are equal.
        val shortcutName = context.getResources().getString(R.string.sign_up_to_get_gold_coin)
        val shortcutId = context.getResources().getString(R.string.sign_up_to_get_gold_coin)
        ShortcutCreator.create(
            context,
            shortcutIntent,
            "luckyCatShortcut",
            shortcutName,
            shortcutId,
            null
        )
    }

    /**
     * Builds a schema for page type 2 with the title bar and status bar hidden and encoding off,
     * appends source=shortcut, and wraps it in a VIEW Intent for the browser stub.
     */
    private fun createShortcutIntent(context: Context): Intent {
        var url = UrlUtils.toSchema(
            SchemaModel.Builder()
                .setPageType(2)
                .setHideBar(true)
                .setHideStatusBar(true)
                .setNeedEncode(false)
                .build(),
            LuckyCatConfigManager.getInstance().getSchemaPrefix(),
            LuckyCatConfigManager.getInstance().getSchemaHost()
        )
        Logger.i(getName(), "url : $url")

        // Added as one more query parameter after the schema's own, so launches from the shortcut
        // carry source=shortcut.
        url += "&source=shortcut"
        val uri = Uri.parse(url)

        var intent = Intent(context, LuckyCatBrowserExposeStubProxy::class.java)
        // The Intent's data is the page URL that SchemaRouter maps the schema to when one is
        // returned, otherwise the schema URI itself. BundleUtils still reads the unmapped schema
        // URI.
        intent.setData(SchemaRouter.getPageUrl(uri)?.let { Uri.parse(it) } ?: uri)
        intent.setAction(Intent.ACTION_VIEW)

        BundleUtils.applyUri(intent, uri)
        return intent
    }

    /**
     * Holds the method and the callback only through SoftReferences, so if either has been cleared
     * when the result arrives, no reply is sent. Result types other than ShortcutCreatedEvent are
     * ignored and leave the listener registered.
     */
    private class ShortcutCallback(val outerRef: SoftReference<CreatePageShortcutMethod>, val callbackRef: SoftReference<BridgeMethod.BridgeCallback>) :
        ShortcutListener {
        override fun onResult(result: BaseResult?) {
            if (result is ShortcutCreatedEvent) {
                var method = outerRef.get()
                if (method != null) {
                    method.shortcutTracker?.removeListener(this)
                }
                // A created shortcut gets a reply with result=true; otherwise the reply has code
                // 0.
                var isCreated = result.isCreated()
                if (isCreated) {
                    var callback = callbackRef.get()
                    if (callback != null) {
                        var method = outerRef.get()
                        if (method != null) {
                            method.reply(
                                callback,
                                LinkedHashMap<String, Any>().apply { this["result"] = true },
                                "Shortcut creation was success."
                            )
                        }
                    }
                } else {
                    var callback = callbackRef.get()
                    if (callback != null) {
                        var method = outerRef.get()
                        if (method != null) {
                            method.reply(callback, 0, "onFailed: shortcut not exist")
                        }
                    }
                }
            }
        }

    }
}

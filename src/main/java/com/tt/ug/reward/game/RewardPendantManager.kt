/*
 * Builds reward pendant widgets for a host that asks for a wallet pendant view, and keeps weak
 * references to each widget it creates so later reward updates reach every live one. A pendant
 * request first fetches reward data; success and failure both end in a view wrapper that creates
 * and registers a widget, so the host callback gets a view even when the fetch fails. The shared
 * widget list sits in the companion and is read by refresh, removal and the overlay path. The
 * overlay path plays over a single visible widget before the widgets rebind, and otherwise
 * refreshes them at once.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Reached only through the companion's instance, which the nested wrapper also uses to create and
 * unregister widgets.
 */
class RewardPendantManager private constructor() {

    /**
     * Turns a one-shot reward fetch into pendant creation: either outcome calls the host
     * callback's onSuccess with a new wrapper.
     */
    private class PendantCallbackHandler(
        private val callback: IPendantViewCreatedCallback<IWalletPendantView>,
        private val config: WalletPendantConfig
    ) : IGetRewardOneTimeCallback {

        override fun onSuccess(currentRewardData: CurrentRewardData) {
            dispatchPendantView(currentRewardData)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
            // Falls back to the cached reward data, or to an all-zero record when nothing is
            // cached, so the pendant still renders.
            val data = RewardDataCache.getCurrent() ?: CurrentRewardData(0, 0, 0, 0)
            dispatchPendantView(data)
        }

        private fun dispatchPendantView(data: CurrentRewardData) {
            // Each dispatch builds a new wrapper, which creates and registers a fresh widget; the
            // host callback's onFailed is never called from this handler.
            callback.onSuccess(PendantViewImpl(this, data))
        }

        private class PendantViewImpl(
            private val handler: PendantCallbackHandler,
            private val data: CurrentRewardData
        ) : IWalletPendantView {

            private val widget: RewardWidgetView

            /**
             * Stateless hook handed to PendantViewHelper; each invocation sends one
             * withdraw_widget_show event with an empty JSON payload.
             */
            private object WithdrawShowTracker : () -> Unit {
                private fun trackShow() {
                    LuckyCatConfigManager.getInstance().sendEvent("withdraw_widget_show", JSONObject())
                }

                override fun invoke() {
                    trackShow()
                }
            }

            init {
                val heightInPixel = handler.config.heightInPixel
                val context = LuckyCatConfigManager.getInstance().appContext
                // Creating through the shared manager adds the widget to the weak list that
                // refreshWidgets and the overlay path read.
                val created = instance.createWidget(heightInPixel, context, data)
                PendantViewHelper.attach(created, WithdrawShowTracker)
                widget = created
            }

            override fun getView(): View = widget

            override fun destroy() {
                // Only unregisters the widget from the shared list; the view itself is not
                // detached here.
                instance.removeWidget(widget)
            }

            override fun refresh() {
                // On success only this wrapper's widget is rebound, with animation and toast; null
                // data and failures leave it unchanged.
                RewardDataCache.fetch(
                    true,
                    object : IGetRewardOneTimeCallback {
                        override fun onSuccess(currentRewardData: CurrentRewardData?) {
                            if (currentRewardData != null) {
                                widget.bindData(currentRewardData, true, true)
                            }
                        }

                        override fun onFailed(errorCode: Int, errMsg: String?) {
                        }
                    }
                )
            }
        }
    }

    fun createPendantView(
        config: WalletPendantConfig,
        callback: IPendantViewCreatedCallback<IWalletPendantView>
    ) {
        RewardDataCache.fetch(true, PendantCallbackHandler(callback, config))
    }

    private fun createWidget(
        heightInPixel: Int,
        context: Context,
        data: CurrentRewardData
    ): RewardWidgetView {
        // The first bind has no animation or toast, and the reference is weak so the list does not
        // keep a dropped widget alive.
        val widget = RewardWidgetView(context)
        widget.setCustomHeight(heightInPixel)
        widget.bindData(data, animated = false, showToast = false)
        widgetRefs.add(WeakReference(widget))
        return widget
    }

    fun removeWidget(widget: RewardWidgetView) {
        // Matches by identity, so every entry for this widget is dropped; entries are collected
        // first so widgetRefs is not changed while it is iterated.
        val toRemove = mutableListOf<WeakReference<RewardWidgetView>>()
        for (ref in widgetRefs) {
            if (ref.get() === widget) {
                toRemove.add(ref)
            }
        }
        for (ref in toRemove) {
            widgetRefs.remove(ref)
        }
    }

    fun refreshWidgets(data: CurrentRewardData) {
        // Strong references are gathered first, so no widget can be collected between the null
        // check and the bind.
        val alive = mutableListOf<RewardWidgetView>()
        for (ref in widgetRefs) {
            val w = ref.get()
            if (w != null) {
                alive.add(w)
            }
        }
        for (w in alive) {
            w.bindData(data, animated = true, showToast = true)
        }
    }

    fun showWidgetOverlay(
        data: CurrentRewardData,
        entryView: View,
        callback: OverlayCallback
    ) {
        // With zero or several visible widgets the overlay is skipped and control falls to the
        // immediate refresh at the end.
        val widget = findVisibleWidget()
        if (widget != null) {
            val context = entryView.context
            // The overlay needs an activity window; if entryView's context does not resolve to
            // one, this logs and falls through to the immediate refresh.
            val activity = ActivityUtils.getActivity(context)
            if (activity != null) {
                val wm = activity.windowManager
                val overlay = OverlayContainerView(activity)
                val params = WindowManager.LayoutParams().apply {
                    height = WindowManager.LayoutParams.MATCH_PARENT
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    flags = 8
                    format = PixelFormat.TRANSLUCENT
                }
                wm.addView(overlay, params)
                // The dismiss lambda removes the overlay and then calls onDismiss; any error from
                // removal is swallowed so the callback still runs.
                val shown = overlay.showOverlay(
                    entryView,
                    widget,
                    {
                        try {
                            wm.removeView(overlay)
                        } catch (_: Throwable) {
                        }
                        callback.onDismiss()
                    }
                )
                if (shown) {
                    // After 600 ms on the main looper, every live widget rebinds with animation
                    // but no toast, unlike refreshWidgets. The return skips the immediate refresh
                    // and the onDismiss below.
                    mainHandler.postDelayed(
                        {
                            val alive = mutableListOf<RewardWidgetView>()
                            for (ref in widgetRefs) {
                                val w = ref.get()
                                if (w != null) {
                                    alive.add(w)
                                }
                            }
                            for (w in alive) {
                                w.bindData(data, animated = true, showToast = false)
                            }
                        },
                        600L
                    )
                    return
                }
                // showOverlay returned false, so the window added above is removed before falling
                // through.
                try {
                    wm.removeView(overlay)
                } catch (_: Throwable) {
                }
            } else {
                Logger.d("entryview not activity context")
            }
        }
        // Reached when there is not exactly one visible widget, when there is no activity, or when
        // the overlay declined: widgets update at once with a toast and the callback is dismissed
        // immediately.
        refreshWidgets(data)
        callback.onDismiss()
    }

    // Returns the visible widget only when exactly one is on screen.
    private fun findVisibleWidget(): RewardWidgetView? {
        val tmp = Rect()
        val alive = mutableListOf<RewardWidgetView>()
        for (ref in widgetRefs) {
            val w = ref.get()
            if (w != null) {
                alive.add(w)
            }
        }
        val visible = mutableListOf<RewardWidgetView>()
        for (w in alive) {
            tmp.setEmpty()
            // Both checks must hold: isShown covers the view and its ancestors, and
            // getGlobalVisibleRect is false when no part is on screen. Two pendants on screen give
            // a size of 2 and a null result.
            if (w.isShown && w.getGlobalVisibleRect(tmp)) {
                visible.add(w)
            }
        }
        return if (visible.size == 1) visible[0] else null
    }

    companion object {
        @JvmStatic
        val instance: RewardPendantManager = RewardPendantManager()
        /**
         * Entries whose widget was collected stay in the list and are skipped by every reader.
         */
        private val widgetRefs = mutableListOf<WeakReference<RewardWidgetView>>()
        /**
         * Bound to the main looper, so the delayed rebind runs on the UI thread whatever thread
         * showWidgetOverlay is called from.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}

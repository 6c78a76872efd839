package com.tt.ug.reward.game

import android.webkit.WebView

open class ContainerUnsubscribeEvent : UnsubscribeEventHandler() {

    override fun execute(
        params: GameEventInfo,
        callback: UnsubscribeResultCallback,
        type: PlatformType
    ) {
        val eventName = params.eventNameValue
        val id = getContainerId()
        // Matching follows ContainerEventData.equals: containerId alone when it is set, else the
        // same WebView.
        EventDispatcher.unsubscribeContainer(ContainerEventData(
            id,
            System.currentTimeMillis(),
            provide(),
            // without a container id the WebView identifies the subscriber
            if (id.isEmpty()) provide<WebView>() else null
        ), eventName)
        callback.onSuccess(EventResult())
    }

    private fun getContainerId(): String {
        return findContainerInfo()?.name ?: ""
    }

    private fun findContainerInfo(): Identifiable? {
        return provide<Identifiable>()
    }
}

package com.tt.ug.reward.game

class ContainerPublishEvent : WebViewEventBase() {
    override fun execute(
        params: ContainerEventParams,
        callback: ResultCallback,
        type: PlatformType
    ) {
        // This is empty when no Identifiable is provided.
        val containerId = getContainerId()
        val eventName = params.eventName
        // The two provide() calls resolve by parameter type, an EventListener and then a WebView.
        EventDispatcher.publishContainer(
            ContainerEventData(
                containerId,
                params.timestamp,
                provide(),
                provide()
            ), eventName
        )
        callback.onSuccess(EventResult())
    }

    /**
     * Drops this container's registrations when the handler is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.unregisterContainer(getContainerId())
    }

    private fun getContainerId(): String {
        return findContainerInfo()?.name ?: ""
    }

    private fun findContainerInfo(): Identifiable? {
        return provide<Identifiable>()
    }
}

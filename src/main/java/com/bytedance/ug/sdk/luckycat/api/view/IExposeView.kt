package com.bytedance.ug.sdk.luckycat.api.view

/**
 * A page or dialog of the SDK handed to the host while it is shown. It reports its events
 * ("show", "dismiss", ...) to the listener registered on it.
 *
 * Implemented by activities and dialogs: onBackPressed comes from Activity or Dialog. Written in
 * Kotlin because implementers override the listener as a property.
 */
interface IExposeView {

    /** The listener that gets this view's events; null until one is registered. */
    var mEventListener: IEventListener?

    /** Keeps [listener] for this view's events, in place of any earlier one. */
    fun registerListener(listener: IEventListener) {
        mEventListener = listener
        registerListener()
    }

    /** Runs after a listener has been registered; does nothing unless overridden. */
    fun registerListener() {
    }

    /** The view's own back button was clicked; handled as a back press unless overridden. */
    fun onBackBtnClick() {
        onBackPressed()
    }

    fun onBackPressed()
}

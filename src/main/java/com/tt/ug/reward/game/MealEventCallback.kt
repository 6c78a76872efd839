/*
 * Abstract hook with one method, which MealPendantView calls from its onRewarded override.
 */
package com.tt.ug.reward.game

/** 吃饭补贴挂件事件：onEnd 在补贴领完后调用。 */
abstract class MealEventCallback {
    abstract fun onEnd()
}

/*
 * Reports an exception to the task's callback as error 90003.
 */
package com.tt.ug.reward.game

class WxAuthErrorRunnable(val e : Exception, val outer: WxAuthTask) : Runnable {
    override fun run() {
        outer.callback?.onError(90003,  e.toString())
    }
}

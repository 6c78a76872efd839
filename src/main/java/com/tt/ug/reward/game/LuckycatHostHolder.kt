/*
 * Holds a single static, nullable LoadingDialog reference shared by every caller.
 */
package com.tt.ug.reward.game

class LuckycatHostHolder {
    companion object{
        @JvmStatic
        var host: LoadingDialog? = null
    }
}

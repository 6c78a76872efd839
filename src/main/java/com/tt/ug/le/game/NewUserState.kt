/*
 * A single shared flag, false until the host calls setIsNewUser. Each call logs the value and
 * overwrites the flag, and the volatile field lets other threads read the newest write.
 */
package com.tt.ug.le.game

import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * 宿主告知的新用户状态（setIsNewUser）。
 */
class NewUserState private constructor() {

    @Volatile
    var isNewUser: Boolean = false
        private set

    fun setIsNewUser(isNewUser: Boolean) {
        Logger.d(TAG, "setIsNewUser: $isNewUser")
        this.isNewUser = isNewUser
    }

    companion object {
        private const val TAG = "NewUserState"
        private val INSTANCE = NewUserState()

        @JvmStatic
        fun getInstance(): NewUserState = INSTANCE
    }
}

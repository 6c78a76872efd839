package com.tt.ug.reward.game

/**
 * 隐私协议回调
 */
interface PrivacyCallback {
    /**
     * 同意隐私协议时调用
     */
    fun onAgree()

    /**
     * 不同意隐私协议时调用
     */
    fun onDisagree()
}

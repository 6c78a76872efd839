package com.tt.ug.reward.game

/**
 * Sent when tokens the host handed over (transmitTokenToSDK) have been refreshed, or failed to.
 */
class RefreshTokenEvent(
    val isRefreshSuccess: Boolean,
    val accessToken: String?,
    val openId: String?,
) : BaseResult()

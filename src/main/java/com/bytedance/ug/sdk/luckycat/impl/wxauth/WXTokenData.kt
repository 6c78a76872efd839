/*
 * Holds one token refresh result, which WXAuth reads after WxTokenRefresher succeeds.
 */
package com.bytedance.ug.sdk.luckycat.impl.wxauth

data class WXTokenData (
    val errCode: Int,
    val errMsg: String,
    val accessToken: String,
    val expiredIn: Int?,
    val refreshToken: String,
    val openId: String,
    val scope: String?,
)

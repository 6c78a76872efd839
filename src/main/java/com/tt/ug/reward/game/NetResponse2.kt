package com.tt.ug.reward.game

/**
 * A network answer with its body as [data] and its response headers (names as the server sent
 * them).
 */
class NetResponse2<T>(
    val success: Boolean,
    val code: Int,
    val data: T?,
    val headers: Map<String, String?>?
)

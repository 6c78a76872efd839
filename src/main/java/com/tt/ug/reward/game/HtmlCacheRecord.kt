/*
 * Ties a cache key to a saved HTML file path and its cache time.
 */
package com.tt.ug.reward.game

data class HtmlCacheRecord(
    val key: String,
    val filePath: String,
    val cacheTime: Long,
)

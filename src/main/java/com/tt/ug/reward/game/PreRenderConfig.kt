/*
 * Bundles the page numbers to pre-render, a cache size and a page provider.
 */
package com.tt.ug.reward.game

internal data class PreRenderConfig(
    val pagePaths: List<Int>, // 需要预渲染的页面列表
    val cacheSize: Int,
    val pageProvider: PageProvider2,
)

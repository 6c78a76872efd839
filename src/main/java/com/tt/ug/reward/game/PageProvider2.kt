/*
 * Factory that builds a RenderPage for an index, or returns null.
 */
package com.tt.ug.reward.game

interface PageProvider2 {

    /**
     * 根据index创建一个页面
     */
    fun createPage(index: Int): RenderPage?
}

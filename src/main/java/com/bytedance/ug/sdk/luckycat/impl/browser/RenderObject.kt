/*
 * Carries one render request for a view: the action, ad fields, position and size in Bounds,
 * corner values defaulting to four zeros, and the target view id. Outcomes go back through
 * RenderResultListener with a status from the companion constants.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

data class RenderObject(
    // 动作类型
    val action: String,
    var ad_rit: String?,
    val ad_type: String?,

    val bounds: Bounds = Bounds(),
    val corners: List<Float> = arrayListOf(0f, 0f, 0f, 0f),
    val layout_type: String?,
    // view id
    val view_id: String
) {


    /**
     * The status is meant to be one of the STATUS_ constants, and code and msg have default values
     * so callers may omit them.
     */
    interface RenderResultListener {
        /**
         * Reports the outcome of a render action for the given view.
         */
        fun result (
            viewId: String,
            action: String,
            status: Int,
            hitCache: Boolean,
            code: Int = 0,
            msg: String = ""
        )
    }

    data class Bounds(
        // viewHeight
        val height: Float = 0f,
        // viewWidth
        val width: Float = 0f,
        // view X
        val x: Float = 0f,
        // view y
        val y: Float = 0f
    )


    companion object {
        const val ACTION_DESTROY = "destroy"
        const val ACTION_SHOW = "show"
        const val ACTION_DISLIKE = "dislike"
        /**
         * Only STATUS_OK marks success, and each other status names the stage that failed.
         */
        const val STATUS_OK = 1
        const val STATUS_ERR_ON_CREATE = 2
        const val STATUS_ERR_ON_SHOW = 3
        const val STATUS_ERR_ON_REQ_REPEAT = 4
    }
}

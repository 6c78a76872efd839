package com.tt.ug.reward.game

/**
 * 红包弹窗接口（RedPopupApi）的结果。errorCode 为 0 才有其它字段。
 */
data class PopupResult(
    val errorCode: Int,
    /** 是否弹红包 */
    val isPop: Boolean = false,
    /** 奖励金额 */
    val amount: Int = 0,
    /** 是否可以标记已读 */
    val canRead: Boolean = false,
    val title: String = "",
    val unit: String = "",
    val tag: String = "",
    val openIcon: String = "",
    /** 标记已读用的 key */
    val key: String = "",
)

package com.tt.ug.reward.game

/**
 * 媒体文件数据传输对象。
 *
 * @property items 待传输的媒体文件集合。
 */ class MediaPayload {
    /**
     * items stays null until it is assigned, and null is distinct from an empty list.
     */
    var items: List<MediaFile>? = null
    class MediaFile(
        /** 临时文件路径 */
        val tempFilePath: String,
        /** 文件大小 */
        val fileSize: Long,
        /** 媒体类型 */
        val mediaType: String,
        /** 二进制数据，可选。*/
        val data: ByteArray? = null
    )
}

/*
 * Keeps cached HTML as files under the app's files directory and keeps per-key metadata in the
 * preference store named pangrowth_luckycat_html_records. saveToFile writes a stream to disk and
 * returns its absolute path. saveRecord stores that path with a cache time under a key. loadRecord
 * rebuilds the record only while both fields are usable and the file still exists.
 */
package com.tt.ug.reward.game

import android.content.Context
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import org.json.JSONObject

object HtmlPool {
    private const val TAG = "HtmlPool"
    private const val RECORDS_PREF_NAME = "pangrowth_luckycat_html_records"

    internal fun saveToFile(fileName: String, inputStream: InputStream): String {
        val context: Context =
            LuckyCatConfigManager.getInstance().appContext
        val filesDir: File = context.getFilesDir()

        // Files go in filesDir/pangrowth_luckycat; mkdir creates only that one level and relies on
        // filesDir already existing.
        val dirPath: String = filesDir.getAbsoluteFile().toString() + "/pangrowth_luckycat"
        val baseDir: File = File(dirPath)
        val filePath: String = baseDir.getAbsolutePath() + "/" + fileName
        val targetFile: File = File(filePath)
        // 创建目录
        if (!baseDir.exists()) {
            baseDir.mkdir()
        }

        // 准备目标文件，存在则先删除
        if (targetFile.exists()) {
            targetFile.delete()
        }

        val outputStream: FileOutputStream =
            FileOutputStream(targetFile.getAbsolutePath())
        val tmp = ByteArray(2048)
        var offset: Int
        // Copies in 2048-byte chunks until read returns a negative count; inputStream is not
        // closed here, so the caller keeps ownership of it.
        while ((inputStream.read(tmp).also { offset = it }) >= 0) {
            outputStream.write(tmp, 0, offset)
        }
        outputStream.close()

        return targetFile.getAbsolutePath()
    }

    internal fun saveRecord(record: HtmlCacheRecord) {
        val context = LuckyCatConfigManager.getInstance().appContext
        val sp: SharePrefHelper =
            SharePrefHelper.getInstance(
                context,
                RECORDS_PREF_NAME,
            )
        val value = JSONObject()
        value.put("filePath", record.filePath)
        value.put("cacheTime", record.cacheTime)
        // The key is not stored in the JSON; it is the preference name, and loadRecord puts it
        // back into the record.
        sp.setPref(record.key, value.toString())
    }

    internal fun loadRecord(key: String): HtmlCacheRecord? {
        val context: Context =
            LuckyCatConfigManager.getInstance().appContext
        val sp: SharePrefHelper =
            SharePrefHelper.getInstance(context, RECORDS_PREF_NAME)
        val value: String? = sp.getPref(key, "")
        if (value.isNullOrBlank()) {
            return null
        }

        val json = JSONObject(value)
        val filePath: String = json.optString("filePath")
        val cacheTime: Long = json.optLong("cacheTime")
        // A record is dropped if a field is missing (optString gives an empty string and optLong
        // gives 0), if the time is not positive, or if the file is gone; for example,
        // {"filePath":"/x.html"} alone returns null because cacheTime reads as 0.
        if (filePath.isEmpty() || cacheTime <= 0 || !File(filePath).exists()) {
            return null
        }

        return HtmlCacheRecord(key = key, filePath = filePath, cacheTime = cacheTime)
    }
}

/*
 * Creates a Throwable only to capture the calling stack; nothing is thrown.
 */
package com.tt.ug.le.game

import android.util.Log

/**
 * 调试日志用：当前调用栈的文本。
 */
object StackTraceHelper {

    @JvmStatic
    fun currentStackTrace(): String = Log.getStackTraceString(Throwable())
}

/*
 * Shows a short toast, or skips it when the context is null or the message is null or empty.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

object ToastUtils {

    const val TAG = "ToastUtils"

    fun show2(context: Context?, msg: String?) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

}

/*
 * Clickable span for links in the privacy text. A tap opens the url through SchemaRouter with the
 * bar hidden and encoding requested.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.byted.rewardx.R
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel

internal class PrivacyLinkSpan(context: Activity, name: CharSequence, url: String) : ClickableSpan() {
    val context: Activity = context
    val name: CharSequence = name
    val url: String = url

    override fun onClick(widget: View) {
        val model = SchemaModel.Builder()
            .setUrl(url)
            .setHideBar(true)
            .setNeedEncode(true)
            .build()
        SchemaRouter.getInstance().openSchema(this.context, model)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Only the color is set and super is not called, so the default underline is not applied.
        ds.color = context.getResources().getColor(R.color.privacy_dialog_href_text)
    }
}

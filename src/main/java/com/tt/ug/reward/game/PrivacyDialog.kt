/*
 * Shows the privacy text in a dialog and turns its closing into exactly one PrivacyCallback call.
 * Tapping the agree image sets agreed and dismisses; any other dismissal reports disagreement.
 * Text containing anchor tags has its links replaced with PrivacyLinkSpan, and any other text is
 * rendered as plain HTML.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.ImageView
import android.widget.TextView
import com.byted.rewardx.R

/**
 * 隐私协议对话框
 */
class PrivacyDialog(activity: Activity, callback: PrivacyCallback, privacyContent: String) :
    BaseDialog(activity) {
    val activity: Activity = activity

    val callback: PrivacyCallback = callback
    val privacyContent: String = privacyContent

    /**
     * Read only in dismiss; it stays false unless the agree image was tapped.
     */
    private var agreed = false

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.pangrowth_luckycat_dialog_privacy)
        findViewById<ImageView>(R.id.iv_agree).setOnClickListener {
            agreed = true
            dismiss()
        }
        // Without link movement the clickable spans would not receive taps.
        findViewById<TextView>(R.id.tv_privacy).movementMethod = LinkMovementMethod.getInstance()

        // Both markers must appear; for example, text with only "<b>" tags takes the plain HTML
        // branch.
        if (privacyContent.contains("</a>") && privacyContent.contains("href=")) {
            findViewById<TextView>(R.id.tv_privacy).setText(buildClickableText(privacyContent))
        } else {
            findViewById<TextView>(R.id.tv_privacy).setText(Html.fromHtml(privacyContent))
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (agreed) {
            callback.onAgree()
        } else {
            callback.onDisagree()
        }
    }

    private fun buildClickableText(content: String): CharSequence {
        val htmlText = Html.fromHtml(content)
        val builder = SpannableStringBuilder(htmlText)
        val urlSpans =
            builder.getSpans(0, htmlText.length, URLSpan::class.java)
        for (urlSpan in urlSpans) {
            val start = builder.getSpanStart(urlSpan)
            val end = builder.getSpanEnd(urlSpan)
            val flags = builder.getSpanFlags(urlSpan)
            // Each URLSpan is swapped for a PrivacyLinkSpan over the same range and flags, so a
            // tap opens the url through SchemaRouter rather than the default URLSpan handling.
            builder.removeSpan(urlSpan)
            builder.setSpan(PrivacyLinkSpan(activity, builder.subSequence(start, end), urlSpan.url), start, end, flags)
        }
        return builder
    }
}

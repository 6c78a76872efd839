/*
 * Shows a full-screen loading dialog with a caption and a custom spinner that the user cannot
 * cancel. The constructor wraps the context and maps the dialog style through ZeusTransformUtils.
 * onCreate then configures the window, inflates the layout, fills the caption from title and
 * replaces the progress bar's indeterminate drawable with a LoadingDrawable. Touches outside and
 * the back key are both ignored, so the dialog goes away only when code dismisses it.
 */
package com.tt.ug.reward.game

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils

class LoadingDialog(val title: String, context: Context) :
    Dialog(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context,
        ZeusTransformUtils.mapRes(R.style.pangrowth_luckycat_dialog, "style", "pangrowth_luckycat_dialog")
    ) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        window?.apply {
            // The no-title feature has to be requested before setContentView below, because
            // Android throws if a window feature is requested after content has been added.
            requestFeature(Window.FEATURE_NO_TITLE)
            // These two flags and the fullscreen layout flag let the dialog's content extend under
            // the status bar.
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(ZeusTransformUtils.mapRes(R.layout.luckycat_loading_dialog, "layout", "luckycat_loading_dialog"))
        window?.setBackgroundDrawable(
            ZeusTransformUtils.preCheckCast(
                ColorDrawable(Color.TRANSPARENT),
                Drawable::class.java,
                "com.byted.rewardx"
            ) as Drawable?
        )
        // A transparent background and MATCH_PARENT in both directions make the dialog's layout
        // cover the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val loadingTv = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.luckycat_loading_tv, "id", "luckycat_loading_tv")),
            TextView::class.java, "com.byted.rewardx"
        ) as TextView
        loadingTv.text = ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "com.byted.rewardx") as CharSequence
        val loadingIcon = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.luckycat_loading_progressbar, "id", "luckycat_loading_progressbar")),
            ProgressBar::class.java, "com.byted.rewardx"
        ) as ProgressBar
        // The default spinner is replaced by a LoadingDrawable built from a separately wrapped
        // context.
        loadingIcon.indeterminateDrawable = ZeusTransformUtils.preCheckCast(
            LoadingDrawable(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        context,
                        "com.byted.rewardx"
                    ),
                    Context::class.java,
                    "com.byted.rewardx"
                ) as Context
            ),
            Drawable::class.java,
            "com.byted.rewardx"
        ) as Drawable?
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    override fun onBackPressed() {}
}

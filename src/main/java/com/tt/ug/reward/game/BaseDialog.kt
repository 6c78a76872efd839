package com.tt.ug.reward.game

import android.app.Activity
import android.app.Dialog

/**
 * Base of the plug-in's own dialogs, shown over the given activity.
 */
open class BaseDialog(activity: Activity) : Dialog(activity)

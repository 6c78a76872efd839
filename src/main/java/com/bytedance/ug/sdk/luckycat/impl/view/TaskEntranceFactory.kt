/*
 * Creates the task entrance for a key and arranges a one-time show report. Fixed keys map to
 * sign-in, treasure-chest and meal entrances, keys containing crosszone_zlink get a
 * ZlinkTaskEntrance, and all other keys throw. The resulting view then gets a TaskShowListener
 * that waits for visibility, reports do_task_show and detaches.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.tt.ug.le.game.EventReporter
import com.tt.ug.le.game.MealEntrance
import com.tt.ug.reward.game.LuckyCatSettingsManager
import com.tt.ug.reward.game.SignInEntranceView
import com.tt.ug.reward.game.TreasureChestEntrance
import com.tt.ug.reward.game.ZlinkTaskEntrance
import org.json.JSONObject

/**
 * 入口View工厂
 */
object TaskEntranceFactory {

    @Suppress("HardCodedStringLiteral")
    fun create(context: Context, taskKey: String): ITaskEntrance {
        val taskView: ITaskEntrance = when (taskKey) {
            "sign_in" -> {
                SignInEntranceView(context)
            }
            "treasure" -> {
                TreasureChestEntrance(context)
            }
            "meal" -> {
                MealEntrance(context)
            }
            else -> {
                // Any key that contains this substring takes this branch, not only a key equal to
                // it.
                if ((taskKey as CharSequence).contains("crosszone_zlink")) {
                    var schema = ""
                    try {
                        val value = LuckyCatSettingsManager.taskDataValue
                        if (!TextUtils.isEmpty(value)) {
                            val obj = JSONObject(value)
                            val json = obj.optJSONObject(taskKey)
                            schema = json?.optString("icon_url") ?: ""
                            if (TextUtils.isEmpty(schema)) {
                                schema = ""
                            }
                        }
                    } catch (e: Exception) {
                        schema = ""
                    }
                    ZlinkTaskEntrance(context, taskKey)
                } else {
                    // Unknown keys fail here rather than falling back to a default entrance.
                    throw  Exception("Only accept [TaskKey.TASK_KEY_SIGN | TaskKey.TASK_KEY_TREASURE | TaskKey.TASK_KEY_MEAL]")
                }
            }
        }

        val view = taskView.getView()
        // The listener is registered on the entrance's own view, so the show event depends on that
        // view being laid out and visible.
        view.viewTreeObserver.addOnGlobalLayoutListener(TaskShowListener(view, taskKey))

        return taskView
    }

    class TaskShowListener(private val view: View, private val taskKey: String) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // getGlobalVisibleRect returns false while the view is fully clipped or off screen, so
            // the listener stays registered and checks again on later layouts.
            if (view.getGlobalVisibleRect(Rect())) {
                EventReporter.report("do_task_show", "task_name" to taskKey)
                // Removing the listener after the first report limits the event to one per
                // listener.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

}

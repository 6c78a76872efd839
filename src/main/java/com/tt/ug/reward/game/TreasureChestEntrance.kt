/*
 * Drives a treasure-chest task entry whose label shows one of three states: ready, a live hh:mm:ss
 * countdown, or done for today. When the view is created and on each refresh, it calls
 * requestReward for the "treasure" task and passes the JSON to handleRewardData, which picks the
 * label from cur_time and next_time. A click runs doTask and sends its JSON down the same path.
 * Two flags shared by the click handler, refresh and ChestCountdown gate this flow: countingDown
 * blocks clicks and refreshes while a timer runs, and requesting turns repeat clicks into toasts
 * until doTask calls back.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.byted.rewardx.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

class TreasureChestEntrance(context: Context) :
    BaseTaskView(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context) {

    private lateinit var containerView: View
    private lateinit var taskEntranceTv: TextView
    private lateinit var taskEntranceIv: ImageView

    /**
     * The string is loaded only on the first read of textTaskDone, so the lookup happens once per
     * view and not on every response or click.
     */
    private val textTaskDoneLazy = lazy {
        DoneTextProvider(
            ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewardx") as Context
        ).loadDoneText()
    }

    /**
     * Set on the first tick, not when the timer is started, and cleared in onFinish.
     */
    private var countingDown = false

    /**
     * True from a click until the doTask callback runs; while it is set, further clicks only show
     * a toast.
     */
    private var requesting = false

    override fun getLayoutId(): Int {
        return ZeusTransformUtils.mapRes(
            R.layout.luckcat_open_treasure_chest_entrance,
            "layout",
            "luckcat_open_treasure_chest_entrance"
        )
    }

    override fun onViewCreated(view: View) {
        containerView = findViewById<View>(ZeusTransformUtils.mapRes(R.id.container, "id", "container"))
        taskEntranceTv =
            ZeusTransformUtils.preCheckCast(
                findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.tv_task_entrance,
                        "id",
                        "tv_task_entrance"
                    )
                ), TextView::class.java, "com.byted.rewardx"
            ) as TextView
        taskEntranceIv =
            ZeusTransformUtils.preCheckCast(
                findViewById<View>(
                    ZeusTransformUtils.mapRes(
                        R.id.iv_task_entrance,
                        "id",
                        "iv_task_entrance"
                    )
                ), ImageView::class.java, "com.byted.rewardx"
            ) as ImageView
        requestReward("treasure") { json ->
            handleRewardData(json)
        }
        containerView.setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                View.OnClickListener {
                    if (countingDown) return@OnClickListener
                    if (requesting) {
                        // While a request is in flight, the label picks the toast: the
                        // done-for-today label gets the waiting-tomorrow message, and any other
                        // label gets the waiting-count message.
                        if (taskEntranceTv.text == textTaskDone) {
                            showToast(
                                (ZeusTransformUtils.wrapperContext(
                                    context,
                                    "com.byted.rewardx"
                                ) as Context).getString(
                                    ZeusTransformUtils.mapRes(
                                        R.string.task_treasure_chest_toast_waiting_tomorrow,
                                        "string",
                                        "task_treasure_chest_toast_waiting_tomorrow"
                                    )
                                )
                            )
                        } else {
                            showToast(
                                (ZeusTransformUtils.wrapperContext(
                                    context,
                                    "com.byted.rewardx"
                                ) as Context).getString(
                                    ZeusTransformUtils.mapRes(
                                        R.string.task_treasure_chest_toast_waiting_count,
                                        "string",
                                        "task_treasure_chest_toast_waiting_count"
                                    )
                                )
                            )
                        }
                        return@OnClickListener
                    }
                    // Set before doTask so that a second tap during the request falls into the
                    // toast branch above.
                    requesting = true
                    doTask("treasure") { json ->
                        handleRewardData(json)
                        requesting = false
                    }
                    EventTracker.sendEvent("do_task_click", "task_name" to "treasure")
                }, View.OnClickListener::class.java, "com.byted.rewardx"
            ) as View.OnClickListener
        )
    }

    override fun refresh() {
        // Skipped while a countdown runs so that refresh does not start a second ChestCountdown
        // next to the running one.
        if (countingDown) return
        requestReward("treasure") { json ->
            handleRewardData(json)
        }
    }

    /**
     * Both times are read as seconds and scaled to milliseconds for formatting. If they fall on
     * different calendar days in the default time zone, the done label is shown. Otherwise a gap
     * of more than one second starts a countdown, and a smaller gap shows the ready label. For
     * example, cur_time 1000 and next_time 4600 on the same day start a 3600000 ms timer that
     * ticks every second. A missing or non-numeric field throws; the exception is logged and the
     * label is left unchanged.
     */
    private fun handleRewardData(data: JSONObject) {
        try {
            val curTime = data.getLong("cur_time")
            val nextTime = data.getLong("next_time")
            val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            if (format.format(curTime * 1000) != format.format(nextTime * 1000)) {
                applyText(textTaskDone)
                return
            }
            if (nextTime - curTime > 1) {
                ChestCountdown((nextTime - curTime) * 1000, 1000).start()
            } else {
                applyText(
                    (ZeusTransformUtils.wrapperContext(
                        context,
                        "com.byted.rewardx"
                    ) as Context).getString(
                        ZeusTransformUtils.mapRes(
                            R.string.task_treasure_chest,
                            "string",
                            "task_treasure_chest"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            Logger.e("An exception occurred on process reward data.")
        }
    }

    private fun applyText(text: String) {
        taskEntranceTv.text =
            ZeusTransformUtils.preCheckCast(text, CharSequence::class.java, "com.byted.rewardx") as CharSequence
    }

    private val textTaskDone by textTaskDoneLazy

    /**
     * Counts down the wait for the next chest, writing the remaining time into the label once per
     * interval and restoring the ready label at the end.
     */
    internal inner class ChestCountdown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            countingDown = true
            // Splits whole seconds into hours, minutes and seconds and pads each value below 10
            // with a zero. For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s and
            // shows as 01:02:05. Hours are not capped, so 100 or more print with three digits.
            val totalSecond = millisUntilFinished / 1000
            val hourUnit = totalSecond / 3600
            val minuteUnit = totalSecond % 3600 / 60
            val secondUnit = totalSecond % 3600 % 60
            val countdownText =
                "${if (hourUnit < 10) "0$hourUnit" else hourUnit}:${if (minuteUnit < 10) "0$minuteUnit" else minuteUnit}:${if (secondUnit < 10) "0$secondUnit" else secondUnit}"
            applyText(countdownText)
        }

        override fun onFinish() {
            // Clearing the flag lets clicks and refresh work again once the wait is over.
            countingDown = false
            applyText(
                (ZeusTransformUtils.wrapperContext(context, "com.byted.rewardx") as Context).getString(
                    ZeusTransformUtils.mapRes(
                        R.string.task_treasure_chest,
                        "string",
                        "task_treasure_chest"
                    )
                )
            )
        }
    }
}

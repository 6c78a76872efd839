/*
 * Runs a timed red-packet flow for short plays. It launches a rewarded video ad, fetches the timer
 * task's state, and claims that task's reward. Each of the two network calls is a Runnable handed
 * to TaskExecutor2. It POSTs through LuckyCatConfigManager to its baseUrl plus a fixed path,
 * parses the JSON reply, and posts the result to the callback through UiDispatcher. Failures reach
 * the callback as -2 for a missing or empty reply, -1 when the code is not "RC0000" or no model
 * was built, and -3 for any thrown exception.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * 短剧红包服务
 */
class ShortPlayRedPacketPresenter {

    companion object {
        private const val TAG = "ShortPlayRedPacketPresenter"
        /**
         * Both paths are appended to baseUrl by plain string concatenation, with no separator
         * added.
         */
        private const val TASKS_DETAIL_PATH = "/reward/customer/tasks/detail"
        private const val GET_REWARD_PATH = "/reward/customer/task/get_reward"
        /**
         * 开始激励视频广告
         * @param context 当前页面的上下文
         * @param adRit 激励视频的广告 id
         * @param adExtra 广告附加参数
         * @param enterFrom 进入来源
         */
        @JvmStatic
        fun startExcitingVideoAd(context: Context, adRit: String?, adExtra: JSONObject, enterFrom: String) {
            Logger.d(TAG, "ShortPlayRedPacketPresenter, startExcitingVideoAd adRit = $adRit")
            // A null or empty ad id is reported as AD_RIT_INVALID and no ad is requested.
            if (adRit.isNullOrEmpty()) {
                ResultStatus()
                    .setCode(ResultStatus.ResultCode.AD_RIT_INVALID)
                    .report()
                Logger.d(TAG, "ShortPlayRedPacketPresenter, startExcitingVideoAd failed, adRit = $adRit")
                return
            }

            // Each call builds a new listener holding its own fresh BooleanRef, which starts
            // false, so no flag is shared between ad shows.
            LuckyCatConfigManager.getInstance()
                .showRewardVideoAd(context, adRit, adExtra, enterFrom,
                    RewardVideoAdListener(Ref.BooleanRef(), context))
        }

        /**
         * 获取短剧红包定时任务信息
         */
        @JvmStatic
        fun getShortPlayTimerTaskInfo(callback: ResponseCallback2<TimerTaskModel>?) {
            // The request runs off the calling thread; a null callback still lets the request run,
            // but the result is simply dropped.
            TaskExecutor2.execute(TimerTaskInfoTask(callback))
        }

        @JvmStatic
        fun getReward(adExtra: JSONObject, callback: ResponseCallback2<TimerTaskRewardModel>?) {
            TaskExecutor2.execute(GetRewardTask(adExtra, callback))
        }

        /**
         * Claims the timer red-packet reward and maps the reply's data object into a
         * TimerTaskRewardModel.
         */
        private class GetRewardTask(
			private val adExtra: JSONObject,
			private val callback: ResponseCallback2<TimerTaskRewardModel>?
		) : Runnable {
            override fun run() {
				// This mutates the caller's JSONObject, overwriting any existing task_key, and
				// then sends it as the request body; it runs outside runCatching.
				adExtra.put("task_key", "timer_redpack")
                runCatching {
					var rewardModel: TimerTaskRewardModel? = null
					var content: String? = null
					var respCode: String? = null
					val response = LuckyCatConfigManager.getInstance()
						.post(20480, LuckyCatConfigManager.getInstance().baseUrl + ShortPlayRedPacketPresenter.GET_REWARD_PATH, adExtra)
					content = response?.content

					// The return here is a non-local return out of run() from the inline
					// runCatching lambda, so the onFailure branch below does not also fire.
					if (response == null || TextUtils.isEmpty(content)) {
						UiDispatcher.post {
							callback?.onFailure(-2, "ShortPlayRedPacketPresenter getReward, request failed.")
						}
						Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward the content of resp is null.")
						return
					}
					Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward, content is {$content}")
					// Malformed JSON throws JSONException here, which runCatching turns into the
					// -3 failure.
					val json = JSONObject(content)
					// parse code msg
					val codeMsgArray = arrayOf(json.optString("code"), ResponseUtils.getErrorMessage(json))
					respCode = codeMsgArray[0]
					Logger.v(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward, respCode = $respCode, msg = ${codeMsgArray[1]}")
					// optString yields an empty string when "code" is absent, so a reply without a
					// code takes the failure branch.
					when (TextUtils.equals(respCode, "RC0000")) {
						true -> {
							// success
							val dataJson = json.optJSONObject("data")
							if (dataJson != null) {
								// parse
								rewardModel = TimerTaskRewardModel()
								// A missing reward object or amount leaves realRewardAmount at 0.
								rewardModel.realRewardAmount = dataJson.optJSONObject("reward")?.optInt("amount") ?: 0
								if (dataJson.optJSONObject("timer_redpack") != null) {
									// The remaining count is action_times minus times, floored at
									// zero. For example, 5 and 2 give 3, while 5 and 6 give 0.
									// Without timer_redpack these fields keep the model's
									// defaults.
									rewardModel.residualTaskCount = (dataJson.optJSONObject("timer_redpack").optInt("action_times") - dataJson.optJSONObject("timer_redpack").optInt("times")).coerceAtLeast(0)
									rewardModel.videoViewingDuration = dataJson.optJSONObject("timer_redpack").optInt("interval")
								}
								val rewardArray = dataJson.optJSONArray("reward_data_list")

								if (rewardArray != null) {
									// List entries that are not objects are skipped, and unknown
									// reward types are ignored. If a type appears twice, the later
									// entry overwrites the earlier one.
									for (i in 0 until rewardArray.length()) {
										val taskJson = rewardArray.optJSONObject(i) ?: continue
										val key = taskJson.optString("reward_type")
										when (key) {
											"gold" -> {
												rewardModel.gold = taskJson.optInt("reward_amount")
											}

											"rmb" -> {
												rewardModel.amount = taskJson.optInt("reward_amount")
											}

											"display_rmb" -> {
												rewardModel.rewardTotalAmount = taskJson.optInt("reward_amount")
											}

											"display_gold" -> {
												rewardModel.rewardTotalGoldAmount = taskJson.optInt("reward_amount")
											}
										}
									}
								}
								Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward, model is $rewardModel")
							} else {
								Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward, data is null")
								rewardModel = null
							}

						}

						false -> {
							// request failed
							Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward, request failed.")
							rewardModel = null
						}
					}
					// Copying to a local val lets the non-null check carry into the posted lambda.
					val resultModel = rewardModel
					if (resultModel != null) {
						// callback
						UiDispatcher.post { callback?.onSuccess(resultModel) }
						Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward success, model is :$resultModel")
						return
					}
					// This is reached when the code was not "RC0000" or the data object was
					// missing.
					UiDispatcher.post {
						callback?.onFailure(-1, "ShortPlayRedPacketPresenter getReward, parse failed.")
					}
					Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward, mode is null.")
				}.onFailure {
					UiDispatcher.post {
						callback?.onFailure(-3, "ShortPlayRedPacketPresenter getReward, error occurred. msg = ${it.message}")
					}
					Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getReward, errCode = -3, msg = ${it.message}")
                }
            }
        }

        /**
         * Fetches the timer red-packet task's details and maps the first returned task into a
         * TimerTaskModel.
         */
        private class TimerTaskInfoTask(private val callback: ResponseCallback2<TimerTaskModel>?) : Runnable {
            override fun run() {
                // The request body is built outside runCatching and has the form
                // {"task_keys":["timer_redpack"]}.
                val requestBody = JSONObject()
                val taskKeysArray = JSONArray()
                taskKeysArray.put("timer_redpack")
                requestBody.put("task_keys", taskKeysArray)
                runCatching {
                    var adRit: String? = null
                    val response = LuckyCatConfigManager.getInstance()
                        .post(20480, LuckyCatConfigManager.getInstance().baseUrl + ShortPlayRedPacketPresenter.TASKS_DETAIL_PATH, requestBody)
                    val content = response?.content
                    val dataJson: JSONObject?
                    var model: TimerTaskModel? = null
                    if (response == null || TextUtils.isEmpty(content)) {
                        UiDispatcher.post {
                            callback?.onFailure(-2, "getShortPlayTimerTaskInfo, request failed.")
                        }
                        Logger.d(ShortPlayRedPacketPresenter.TAG, "getShortPlayTimerTaskInfo the content of resp is null.")
                        return
                    }
                    Logger.d(ShortPlayRedPacketPresenter.TAG, "ShortPlayRedPacketPresenter getShortPlayTimerTaskInfo, content is {$content}")
                    val json = JSONObject(content)
                    // parse code msg
                    val codeMsgArray = arrayOf(json.optString("code"), ResponseUtils.getErrorMessage(json))
                    val respCode = codeMsgArray[0]
                    Logger.v(ShortPlayRedPacketPresenter.TAG, "getShortPlayTimerTaskInfo, respCode = $respCode, msg = ${codeMsgArray[1]}")
                    when (TextUtils.equals(respCode, "RC0000")) {
                        true -> {
                            // success
                            dataJson = json.optJSONObject("data")
                            if (dataJson != null) {
                                val taskArray = dataJson.optJSONArray("tasks")
                                if (taskArray == null) {
                                    Logger.d(
                                        ShortPlayRedPacketPresenter.TAG,
                                        "getShortPlayTimerTaskInfo, taskArray is null.",
                                    )
                                } else {
                                    // Only the first task is read. An empty array, or a first
                                    // entry that is not an object, throws JSONException, which
                                    // becomes the -3 failure.
                                    val timeTaskJson = taskArray.getJSONObject(0)
                                    // parse
                                    model = TimerTaskModel()
                                    if (timeTaskJson != null) {
                                        val taskPlayConf = timeTaskJson.optJSONObject("task_play_conf")
                                        if (taskPlayConf != null) {
                                            // adRit is assigned only when task_play_conf is
                                            // present; a null ad id from findRewardRitId becomes
                                            // an empty string.
                                            model.adRit = ResponseUtils.findRewardRitId(taskPlayConf)?.toString() ?: ""
                                        }
                                    }
                                    val serverExtra = timeTaskJson?.optJSONObject("server_extra")
                                    val interval = serverExtra?.optInt("interval") ?: 0
                                    val actionTimes = serverExtra?.optInt("action_times") ?: 0
                                    val times = serverExtra?.optInt("times") ?: 0
                                    // This uses the same flooring as getReward: action_times 3
                                    // with times 1 leaves 2 viewings, and times above action_times
                                    // leaves 0.
                                    val taskTimes = (actionTimes - times).coerceAtLeast(0)
                                    model.videoViewingDuration = interval
                                    model.residualTaskCount = taskTimes
                                    // A missing task_show_conf or bubble_desc yields an empty
                                    // string, and a missing reward amount yields 0.
                                    model.availableGettingCashAmountText = timeTaskJson?.optJSONObject("task_show_conf")?.optString("bubble_desc") ?: ""
                                    model.availableGettingCashMaxAmount = timeTaskJson?.optJSONObject("reward")?.optInt("amount") ?: 0
                                }
                                // The model can only be null here when the tasks array was absent.
                                if (model == null) {
                                    Logger.d(
                                        ShortPlayRedPacketPresenter.TAG,
                                        "getShortPlayTimerTaskInfo, data is null.",
                                    )
                                }
                            } else {
                                Logger.d(
                                    ShortPlayRedPacketPresenter.TAG,
                                    "getShortPlayTimerTaskInfo, data is null.",
                                )
                            }
                        }

                        false -> {
                            // request failed
                            Logger.d(ShortPlayRedPacketPresenter.TAG, "getShortPlayTimerTaskInfo, request failed.")
                        }
                    }
                    Logger.d(ShortPlayRedPacketPresenter.TAG, "getShortPlayTimerTaskInfo, model = {$model}")
                    // Copying to a local val lets the non-null check carry into the posted lambda.
                    val resultModel = model
                    if (resultModel != null) {
                        // callback
                        UiDispatcher.post { callback?.onSuccess(resultModel) }
                        Logger.d(ShortPlayRedPacketPresenter.TAG, "getShortPlayTimerTaskInfo success. model = $resultModel")
                        return
                    }
                    // This is reached for a code other than "RC0000", a missing data object, or a
                    // missing tasks array.
                    UiDispatcher.post {
                        callback?.onFailure(-1, "getShortPlayTimerTaskInfo, parse failed.")
                    }
                    Logger.d(ShortPlayRedPacketPresenter.TAG, "getShortPlayTimerTaskInfo, model is null.")
                }.onFailure {
                    UiDispatcher.post {
                        callback?.onFailure(-3, "getShortPlayTimerTaskInfo, error occurred. msg = ${it.message}")
                    }
                    Logger.d(ShortPlayRedPacketPresenter.TAG, "getShortPlayTimerTaskInfo, errCode = -3, msg = ${it.message}")
                }
            }
        }
    }
}

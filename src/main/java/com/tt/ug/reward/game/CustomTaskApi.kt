/*
 * Wraps a reward-task HTTP API: each public entry point builds a Runnable, hands it to
 * TaskExecutor2, and returns right away. Each Runnable sends a JSON body with the task key to one
 * of three paths under the configured host and checks that the reply is a JSON object holding
 * err_no and err_tips. A successful reply's data object goes through parseTaskProgress and
 * parseSteps, or for rewards is read for reward_no. Every outcome of a started task, success or
 * failure, is posted to the main-looper handler, so callers get callbacks on the main thread. The
 * only result given on the caller's thread is the empty-token check.
 */
package com.tt.ug.reward.game

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStep
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONArray
import org.json.JSONObject

object CustomTaskApi {

    private const val TAG = "CustomTaskApi"

    /**
     * Bound to the main looper at object initialisation. It is the one shared piece of state, and
     * every task below posts its callback through it.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Hands the same main-thread handler to other code in the module, so their posts join the same
     * queue as the callbacks here.
     */
    internal fun getHandler(): Handler = mainHandler

    private const val REPORT_PROGRESS_PATH = "/luckycat/open/v1/custom/report_progress"

    private const val QUERY_PROGRESS_PATH = "/luckycat/open/v1/custom/query_progress"

    private const val GET_REWARD_PATH = "/luckycat/open/v1/custom/get_reward"

    private const val ILLEGAL_RESPONSE_MSG = "response illegal"

    /**
     * Local negative error codes given to callers beside the server's own err_no values. -100
     * means the reply failed validation, -101 means an exception was caught and -102 means a token
     * was missing before any request.
     */
    private const val ERR_ILLEGAL_RESPONSE = -100

    private const val ERR_UNKNOWN = -101

    private const val ERR_EMPTY_TOKEN = -102

    /**
     * Returns at once and does no network work on the caller's thread. The result comes later
     * through callback on the main handler.
     */
    fun queryOneTimeTask(taskKey: String, callback: IOneTimeTaskCallback) {
        TaskExecutor2.execute(com.tt.ug.reward.game.QueryOneTimeProgressTask(taskKey, callback))
    }


    fun getOneTimeReward(
        taskKey: String,
        callback: IOneTimeTaskCallback,
        reportStepNum: Int,
        taskExtra: TaskExtra
    ) {
        // Precondition for any non-zero callbackRewardType: tokenExtra must be set. Without it the
        // call fails right away on the caller's thread, and no task is queued.
        if (taskExtra.callbackRewardType != 0 && taskExtra.tokenExtra == null)
            return callback.onFailed(ERR_EMPTY_TOKEN, "empty token")
        TaskExecutor2.execute(
            com.tt.ug.reward.game.ReportOneTimeProgressTask(taskKey, reportStepNum, taskExtra, callback)
        )

    }

    /**
     * A null callback is allowed: the request is still sent, and its result is dropped by the safe
     * calls.
     */
    fun queryMultiTimeTask(taskKey: String, callback: IMultiTimeTaskCallback?) {
        TaskExecutor2.execute(QueryProgressTask(taskKey, callback))
    }

    fun reportMultiTimeProgress(
        taskKey: String,
        status: Int,
        callback: IMultiTimeTaskCallback?,
        taskExtra: TaskExtra
    ) {
        // Same token precondition as getOneTimeReward, but the callback may be null here, so the
        // failure is reported only if a callback exists.
        if (taskExtra.callbackRewardType != 0 && taskExtra.tokenExtra == null) {
            callback?.onFailed(ERR_EMPTY_TOKEN, "empty token")
            return
        }
        TaskExecutor2.execute(
            com.tt.ug.reward.game.ReportMultiTimeProgressTask(taskKey, status, taskExtra, callback)
        )
    }

    /**
     * The lambda receives a success flag, an error code, an optional message and the reward data
     * object. See GetRewardTask for which values are filled in each case.
     */
    fun getReward(
        taskKey: String,
        function: (success: Boolean, errCode: Int, errMsg: String?, data: JSONObject?) -> Unit
    ) {
        TaskExecutor2.execute(
            GetRewardTask(taskKey, function)
        )
    }

    /**
     * Queries progress for a one-time task and reduces the parsed TaskProgress to a TaskStatus.
     * The try block catches any throwable, so a JSON syntax error in the reply comes back as
     * ERR_UNKNOWN, not ERR_ILLEGAL_RESPONSE.
     */
    private class QueryOneTimeProgressTask(
        private val taskKey: String,
        callback: IOneTimeTaskCallback?
    ) : Runnable {

        private val callback: IOneTimeTaskCallback? = callback

        override fun run() {
            try {
                val requestData = JSONObject().apply {
                    put("task_key", taskKey)
                }
                val response = LuckyCatConfigManager.getInstance().request(
                    20480,
                    LuckyCatConfigManager.getInstance()
                        .host() + QUERY_PROGRESS_PATH,
                    requestData
                )
                // The reply becomes null if the response or its content is null, if the content is
                // empty, or if the parsed object lacks err_no or err_tips. In each of those cases
                // the caller gets ERR_ILLEGAL_RESPONSE.
                val res = response?.content?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    JSONObject(it)
                }?.takeIf {
                    it.has("err_no") && it.has("err_tips")
                }
                when {
                    res == null -> {
                        mainHandler.post {
                            callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                        }
                    }
                    // err_no of 0 is success. A missing data object, or data that
                    // parseTaskProgress rejects, still ends in ERR_ILLEGAL_RESPONSE, and each case
                    // gets its own post.
                    res.optInt("err_no") == 0 -> {
                        res.optJSONObject("data")?.let {
                            parseTaskProgress(it, taskKey)?.let { progress ->
                                mainHandler.post {
                                    // first() cannot be empty here, because parseTaskProgress
                                    // builds steps only from a non-empty array. Since the steps
                                    // are sorted by stepValue, this is the status of the lowest
                                    // step.
                                    callback?.onSuccess(TaskStatus(progress.taskKey, progress.rewardType, progress.receiveMethod, progress.rewardReceivedValue, progress.detailTaskSteps.first().rewardStatus, progress.progressTotalValue, progress.progressValue))
                                }
                            } ?: mainHandler.post {
                                callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                            }
                        } ?: mainHandler.post {
                            callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                        }
                    }
                    else -> {
                        mainHandler.post {
                            // A non-zero err_no and its err_tips text are passed through to the
                            // caller unchanged.
                            callback?.onFailed(res.optInt("err_no"), res.optString("err_tips"))
                        }
                    }
                }
            } catch (throwable: Throwable) {
                Logger.e(TAG, "queryProgress throws exception")
                mainHandler.post {
                    callback?.onFailed(ERR_UNKNOWN, throwable.toString())
                }
            }
        }


    }

    /**
     * Reports a one-time task. The body carries need_claim set to 1 plus the reward fields, and no
     * progress value. The reply is handled exactly as in QueryOneTimeProgressTask.
     */
    private class ReportOneTimeProgressTask(
        private val taskKey: String,
        private val needReportValue: Int,
        private val taskExtra: TaskExtra,
        callback: IOneTimeTaskCallback?
    ) : Runnable {
        private val callback: IOneTimeTaskCallback? = callback
        override fun run() {
            try {
                val requestData = JSONObject().apply {
                    put("task_key", taskKey)
                    put("need_claim", 1)
                    // Adds the callback_reward_type, mcp, mrd and other reward fields to the body.
                    // See putExtraParams.
                    putExtraParams(this, taskExtra)
                }
                val response = LuckyCatConfigManager.getInstance().request(
                    20480,
                    LuckyCatConfigManager.getInstance().host() + REPORT_PROGRESS_PATH,
                    requestData
                )
                val res = response?.content?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    JSONObject(it)
                }?.takeIf {
                    it.has("err_no") && it.has("err_tips")
                }
                when {
                    res == null -> {
                        mainHandler.post {
                            callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                        }
                    }
                    res.optInt("err_no") == 0 -> {
                        res.optJSONObject("data")?.let {
                            parseTaskProgress(it, taskKey)?.let { progress ->
                                mainHandler.post {
                                    callback?.onSuccess(TaskStatus(progress.taskKey, progress.rewardType, progress.receiveMethod, progress.rewardReceivedValue, progress.detailTaskSteps.first().rewardStatus, progress.progressTotalValue, progress.progressValue))
                                }
                            } ?: mainHandler.post {
                                callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                            }
                        } ?: mainHandler.post {
                            callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                        }
                    }
                    else -> {
                        mainHandler.post {
                            callback?.onFailed(res.optInt("err_no"), res.optString("err_tips"))
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Unlike the query task, this logs the throwable's text rather than a fixed
                // message before posting ERR_UNKNOWN.
                Logger.e(TAG, throwable.toString())
                mainHandler.post {
                    callback?.onFailed(ERR_UNKNOWN, throwable.toString())
                }
            }
        }

    }

    /**
     * Multi-time query that passes the whole TaskProgress to onSuccess. It has no try block. Bad
     * JSON is absorbed by runCatching, so it becomes ERR_ILLEGAL_RESPONSE instead of ERR_UNKNOWN.
     */
    private class QueryProgressTask(
        private val taskKey: String,
        callback: IMultiTimeTaskCallback?
    ) : Runnable {
        private val callback: IMultiTimeTaskCallback? = callback

        override fun run() {
            val requestData = JSONObject().apply {
                put("task_key", taskKey)
            }
            val response = LuckyCatConfigManager.getInstance().request(
                20480,
                LuckyCatConfigManager.getInstance()
                    .host() + QUERY_PROGRESS_PATH,
                requestData
            )
            val res = response?.content?.takeIf {
                it.isNotEmpty()
            }?.let {
                runCatching { JSONObject(it) }.getOrNull()
            }?.takeIf {
                it.has("err_no") && it.has("err_tips")
            }
            when {
                res == null -> {
                    mainHandler.post {
                        callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                    }
                }
                res.optInt("err_no") == 0 -> {
                    res.optJSONObject("data")?.let {
                        parseTaskProgress(it, taskKey)?.let { progress ->
                            mainHandler.post {
                                callback?.onSuccess(progress)
                            }
                        } ?: mainHandler.post {
                            callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                        }
                    } ?: mainHandler.post {
                        callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                    }
                }
                else -> {
                    mainHandler.post {
                        callback?.onFailed(res.optInt("err_no"), res.optString("err_tips"))
                    }
                }
            }
        }

    }

    /**
     * Reports multi-time progress. The status value from reportMultiTimeProgress is sent as the
     * progress field, and the reply is parsed into a full TaskProgress.
     */
    private class ReportMultiTimeProgressTask(
        private val taskKey: String,
        private val needReportValue: Int,
        private val taskExtra: TaskExtra,
        callback: IMultiTimeTaskCallback?
    ) : Runnable {
        private val callback: IMultiTimeTaskCallback? = callback

        override fun run() {
            try {
                val requestData = JSONObject().apply {
                    put("task_key", taskKey)
                    put("progress", needReportValue)
                    putExtraParams(this, taskExtra)
                }
                val response = LuckyCatConfigManager.getInstance().request(
                    20480,
                    LuckyCatConfigManager.getInstance()
                        .host() + REPORT_PROGRESS_PATH,
                    requestData
                )
                val res = response?.content?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    JSONObject(it)
                }?.takeIf {
                    it.has("err_no") && it.has("err_tips")
                }
                when {
                    res == null -> {
                        mainHandler.post {
                            callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                        }
                    }
                    res.optInt("err_no") == 0 -> {
                        res.optJSONObject("data")?.let {
                            parseTaskProgress(it, taskKey)?.let { progress ->

                                mainHandler.post {
                                    callback?.onSuccess(progress)
                                }
                            } ?: mainHandler.post {
                                callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                            }
                        } ?: mainHandler.post {
                            callback?.onFailed(ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG)
                        }
                    }
                    else -> {
                        mainHandler.post {
                            callback?.onFailed(res.optInt("err_no"), res.optString("err_tips"))
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Any throwable becomes ERR_UNKNOWN with its text, and nothing is logged on this
                // path.
                mainHandler.post {
                    callback?.onFailed(ERR_UNKNOWN, throwable.toString())
                }
            }
        }
    }

    /**
     * Validates and writes the reward fields for types 1 and 2. A missing amount or cpm is only
     * logged; the request still goes out with that value.
     */
    internal fun putExtraParams(obj: JSONObject, extra: TaskExtra) {
        when (extra.callbackRewardType) {
            1 -> {
                if (extra.amount <= 0) {
                    Logger.e(TAG, "必须传入数额")
                }
            }
            2 -> {
                if (extra.cpm <= 0) {
                    Logger.e(TAG, "必须传入cpm")
                }
            }
            else -> {

            }
        }
        // Fields are exclusive by type. For type 1 with amount 100, mcp is "" and mrd is 100. For
        // type 2, mcp holds the encrypted string form of cpm and mrd is 0. For any other type, mcp
        // is "" and mrd is 0.
        obj.apply {
            put("callback_reward_type", extra.callbackRewardType)
            // cpm is only sent in encrypted form
            put(
                "mcp",
                if (extra.callbackRewardType == 2) {
                    CryptoUtils.encrypt(
                        extra.cpm.toString(),
                        CryptoUtils.getCipherKey()
                    )
                } else {
                    ""
                }
            )
            put(
                "mrd",
                if (extra.callbackRewardType == 1) {
                    extra.amount
                } else {
                    0
                }
            )
            // Null rewardType and ritId are sent as empty strings, so these keys are always
            // present.
            put("reward_type", extra.rewardType ?: "")
            put("mrit", extra.ritId ?: "")
            // is_sub_rit and extra are written only when set, so the server sees no key at all
            // rather than a default.
            extra.isSubRit?.let {
                put("is_sub_rit", it)
            }
            if (extra.tokenExtra != null) {
                putOpt("extra", extra.tokenExtra)
            }
        }
    }

    /**
     * Returns null if step_value is absent, or if reward_steps is missing or empty. Callers turn
     * that null into ERR_ILLEGAL_RESPONSE. Example: step_value 7 and target_value 0, with steps at
     * 3, 5 and 10 having statuses 2, 1, 0 and amounts 10, 20, 30. This gives value 7, the
     * default-target flag true, target 10, last step 10, size 3, one step each of status 2, 1 and
     * 0, and a status-2 amount sum of 10.
     */
    internal fun parseTaskProgress(obj: JSONObject, taskKey: String): TaskProgress? {
        return if (obj.has("step_value")) {
            val stepTime = obj.optInt("step_value")
            val targetTime = obj.optInt("target_value")
            val receiveMethod = obj.optString("receive_method")
            val receiveUnit = obj.optJSONArray("reward_steps")?.takeIf {
                it.length() > 0
            }?.let {
                val steps = parseSteps(it)
                // A target_value of 0, including when the key is missing, falls back to the
                // highest step value and is flagged as a default target.
                val needUseDefaultTarget = targetTime == 0
                TaskProgress(
                    taskKey,
                    steps.first().rewardType,
                    receiveMethod,
                    needUseDefaultTarget,
                    stepTime.coerceAtMost(steps.last().stepValue),
                    if (needUseDefaultTarget) steps.last().stepValue else targetTime,
                    steps.last().stepValue,
                    steps.size,
                    steps.count {
                        it.rewardStatus == 2
                    },
                    steps.count {
                        it.rewardStatus == 1
                    },
                    steps.count {
                        it.rewardStatus == 0
                    },
                    steps.sumOf {
                        if (it.rewardStatus == 2) {
                            it.rewardAmount
                        } else {
                            0
                        }
                    },
                    steps,
                    0,
                    0
                )
            }
            receiveUnit
        } else {
            null
        }
    }

    /**
     * Builds one TaskStep per array element. Missing fields fall back to "" or 0 through opt
     * reads, while getJSONObject throws if an element is not an object.
     */
    private fun parseSteps(array: JSONArray): List<TaskStep> {
        val steps = mutableListOf<TaskStep>()
        for (index in 0 until array.length()) {
            array.getJSONObject(index).let {
                TaskStep(
                    it.optString("desc"),
                    it.optInt("step_value"),
                    it.optString("reward_type"),
                    it.optInt("reward_amount"),
                    it.optInt("step_status")
                )
            }.also {
                steps.add(it)
            }
        }
        // Sorting by stepValue is what lets parseTaskProgress treat first() as the lowest step and
        // last() as the highest. sortedBy is stable, so equal step values keep their array order.
        return steps.sortedBy { it.stepValue }
    }


    /**
     * Claims a reward. Like QueryProgressTask it parses through runCatching, so bad JSON becomes
     * ERR_ILLEGAL_RESPONSE. After err_no is 0, a second code, reward_no inside data, decides
     * between success and failure.
     */
    private class GetRewardTask(
        private val taskKey: String,
        private val callback: (success: Boolean, errCode: Int, errMsg: String?, data: JSONObject?) -> Unit
    ) : Runnable {

        override fun run() {
            val requestData = JSONObject().apply {
                put("task_key", taskKey)
            }
            val response = LuckyCatConfigManager.getInstance().request(
                20480,
                LuckyCatConfigManager.getInstance().host() + GET_REWARD_PATH,
                requestData
            )
            val res = response?.content?.takeIf {
                it.isNotEmpty()
            }?.let {
                runCatching { JSONObject(it) }.getOrNull()
            }?.takeIf {
                it.has("err_no") && it.has("err_tips")
            }
            when {
                res == null -> {
                    mainHandler.post {
                        callback.invoke(false, ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG, null)
                    }
                }
                res.optInt("err_no") == 0 -> {
                    res.optJSONObject("data")?.let {
                        val rewardNo = it.optInt("reward_no")
                        // reward_no of 0 delivers the data object as a success. Any other value,
                        // such as 3, is reported as a failure with code 3 and no message.
                        if (rewardNo == 0) {
                            mainHandler.post(RewardSuccessTask(it, this))
                        } else {
                            mainHandler.post(RewardCodeFailTask(rewardNo, this))
                        }
                    } ?: mainHandler.post {
                        callback.invoke(false, ERR_ILLEGAL_RESPONSE, ILLEGAL_RESPONSE_MSG, null)
                    }
                }
                else -> {
                    mainHandler.post(RewardErrorTask(res, this))
                }
            }
        }

        /**
         * Delivers a non-zero top-level err_no and err_tips on the main thread. It holds the outer
         * task only to reach its callback.
         */
        private class RewardErrorTask(
            private val res: JSONObject,
            private val outer: GetRewardTask
        ) : Runnable {
            override fun run() {
                outer.callback.invoke(
                    false,
                    res.optInt("err_no"),
                    res.optString("err_tips"),
                    null
                )
            }
        }

        /**
         * The error code here comes from data's reward_no, not from err_no, and errMsg is always
         * null.
         */
        private class RewardCodeFailTask(
            private val code: Int,
            private val outer: GetRewardTask
        ) : Runnable {
            override fun run() {
                outer.callback.invoke(false, code, null, null)
            }
        }

        /**
         * The only path that reports success: errCode is 0 and the data object is passed through
         * as received.
         */
        private class RewardSuccessTask(
            private val data: JSONObject,
            private val outer: GetRewardTask
        ) : Runnable {
            override fun run() {
                outer.callback.invoke(true, 0, null, data)
            }
        }
    }

}

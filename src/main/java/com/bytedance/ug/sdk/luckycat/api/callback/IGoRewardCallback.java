package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

/**
 * 领取奖励（goReward）的回调。
 */
public interface IGoRewardCallback {

    /** 页面不可用（Activity 为空、已销毁或正在结束）；90004 与广告侧 context 为空时同码 */
    Pair<Integer, String> CODE_CONTEXT_ILLEGAL = new Pair<>(90004, "context illegal");

    /** 用户取消 */
    Pair<Integer, String> CODE_USER_CANCEL = new Pair<>(90006, "user cancel");

    /**
     * @param extra      奖励信息，可能为 null
     * @param exposeView 展示出来的视图，可能为 null
     */
    void onSuccess(JSONObject extra, IExposeView exposeView);

    void onFail(int code, String msg);

    /**
     * 需要宿主给出期望奖励时调用：taskMap 是服务端给出的候选（key 如 "cpm"），
     * 宿主把确定的 TaskExtra 交给 callback。默认接受第一个候选。
     */
    default void provideExpectReward(Map<String, TaskExtra> taskMap, ITaskExtraCallback callback) {
        if (taskMap == null || callback == null) {
            return;
        }
        Iterator<TaskExtra> it = taskMap.values().iterator();
        if (it.hasNext()) {
            callback.setTaskExtra(it.next());
        }
    }
}

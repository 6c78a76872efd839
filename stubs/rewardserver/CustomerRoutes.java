// Part of the local reward-server stand-in (see RewardServer): the /reward/customer/* paths that
// answer {code, message, data}: the timer red packet task, rewarded a limited number of times.
package rewardserver;

import static rewardserver.RewardServer.customer;

import org.json.JSONArray;
import org.json.JSONObject;

final class CustomerRoutes {
    static final String TIMER_TASK = "timer_redpack";
    static final int ERR_TASK_NOT_FOUND = 10004;
    static final int ERR_TIMES_USED_UP = 10007;

    private CustomerRoutes() {
    }

    static void register(RewardServer server) {
        ServerState state = server.state;
        server.route("/reward/customer/tasks/detail", call -> {
            JSONArray keys = call.body.optJSONArray("task_keys");
            JSONArray tasks = new JSONArray();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                if (TIMER_TASK.equals(keys.optString(i))) {
                    tasks.put(new JSONObject().put("task_key", TIMER_TASK)
                            .put("task_play_conf", new JSONObject().put("rit_conf", new JSONArray()
                                    .put(new JSONObject().put("type", 5).put("id", state.timerAdRit))))
                            .put("server_extra", timer(call.device, state))
                            .put("task_show_conf", new JSONObject().put("bubble_desc", "Watch to earn gold"))
                            .put("reward", new JSONObject().put("amount", state.timerRewardGold)));
                }
            }
            return customer(0, "success", new JSONObject().put("tasks", tasks));
        });
        server.route("/reward/customer/task/get_reward", call -> {
            if (!TIMER_TASK.equals(call.param("task_key"))) {
                return customer(ERR_TASK_NOT_FOUND, "task not found", null);
            }
            synchronized (call.device) {
                int times = call.device.times.getOrDefault(TIMER_TASK, 0);
                if (times >= state.timerActionTimes) {
                    return customer(ERR_TIMES_USED_UP, "no more rewards today", null);
                }
                call.device.times.put(TIMER_TASK, times + 1);
                call.device.credit("gold", state.timerRewardGold);
            }
            return customer(0, "success", new JSONObject()
                    .put("reward", new JSONObject().put("amount", state.timerRewardGold))
                    .put(TIMER_TASK, timer(call.device, state))
                    .put("reward_data_list", new JSONArray()
                            .put(new JSONObject().put("reward_type", "gold").put("reward_amount", state.timerRewardGold))
                            .put(new JSONObject().put("reward_type", "display_gold")
                                    .put("reward_amount", call.device.balance("gold")))
                            .put(new JSONObject().put("reward_type", "display_rmb")
                                    .put("reward_amount", call.device.balance("rmb")))));
        });
    }

    private static JSONObject timer(ServerState.Device device, ServerState state) throws Exception {
        synchronized (device) {
            return new JSONObject().put("interval", state.timerInterval).put("action_times", state.timerActionTimes)
                    .put("times", device.times.getOrDefault(TIMER_TASK, 0));
        }
    }
}

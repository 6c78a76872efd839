// Part of the local reward-server stand-in (see RewardServer): the /luckycat/open/v1/* paths that
// answer {err_no, err_tips, data}.
package rewardserver;

import static rewardserver.RewardServer.luckycat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

/**
 * Registers the /luckycat/open/v1 routes and the task page, each answering from the per-device
 * state kept in ServerState. For a custom task, report_progress keeps the highest step reported.
 * For a reward-video task it first requires, and consumes, the token its claim stored. get_reward
 * credits each reached, unclaimed step once, and query_progress and task/detail read the same
 * progress and claimed sets. The red packet is offered until it is taken or the device is blocked.
 * done/redpack_popup credits it once and adds an ad offer when no withdraw task is set.
 */
final class LuckycatRoutes {
    private static final String BASE = "/luckycat/open/v1";
    static final int ERR_TASK_NOT_FOUND = 10004;
    static final int ERR_ALREADY_TAKEN = 10006;
    static final int REWARD_NOTHING_TO_CLAIM = 10009;
    static final int ERR_BLOCKED = 10012;
    static final int ERR_BAD_TOKEN = 10013;

    private LuckycatRoutes() {
    }

    static void register(RewardServer server) {
        ServerState state = server.state;
        server.fileRoute("/luckycat/open_fission_falcon/page/task", (path, query, body) ->
                taskPage(state, state.device(query.getOrDefault("bd_did", ""))));
        server.route(BASE + "/init/reward", call ->
                luckycat(0, "success", new JSONObject().put("is_block", call.device.blocked)));
        server.route(BASE + "/callback/binding", call -> {
            call.device.bound = true;
            return luckycat(0, "success", new JSONObject().put("bound", true));
        });
        server.route(BASE + "/common/request", call -> {
            String type = call.body.optString("type");
            if (type.isEmpty()) {
                return luckycat(10005, "type missing", null);
            }
            return luckycat(0, "success", new JSONObject().put("type", type).put("data", call.body.opt("data")));
        });
        server.route(BASE + "/custom/query_progress", call -> {
            ServerState.CustomTask task = state.customTasks.get(call.param("task_key"));
            if (task == null) {
                return luckycat(ERR_TASK_NOT_FOUND, "task not found", null);
            }
            return luckycat(0, "success", progress(call.device, task));
        });
        server.route(BASE + "/custom/report_progress", call -> {
            ServerState.CustomTask task = state.customTasks.get(call.param("task_key"));
            if (task == null) {
                return luckycat(ERR_TASK_NOT_FOUND, "task not found", null);
            }
            int step = call.body.optInt("step_value");
            // An "auto" task is claimed by the SDK itself (custom/get_reward) right after the report.
            synchronized (call.device) {
                // A reward-video task is reported once, with the token its claim gave.
                if (state.videoTasks.containsKey(task.key)) {
                    String token = call.device.tokens.remove(task.key);
                    if (token == null || !token.equals(call.body.optString("extra"))) {
                        return luckycat(ERR_BAD_TOKEN, "invalid extra", null);
                    }
                }
                call.device.progress.merge(task.key, step, Math::max);
            }
            return luckycat(0, "success", progress(call.device, task));
        });
        server.route(BASE + "/custom/get_reward", call -> {
            ServerState.CustomTask task = state.customTasks.get(call.param("task_key"));
            if (task == null) {
                return luckycat(ERR_TASK_NOT_FOUND, "task not found", null);
            }
            int amount;
            synchronized (call.device) {
                amount = claim(call.device, task);
            }
            JSONObject data = new JSONObject().put("reward_type", task.rewardType).put("reward_amount", amount);
            if (amount == 0) {
                return luckycat(0, "success", data.put("reward_no", REWARD_NOTHING_TO_CLAIM)
                        .put("reward_tips", "nothing to claim"));
            }
            return luckycat(0, "success", data.put("reward_no", 0)
                    .put("balance", call.device.balance(task.rewardType)));
        });
        server.route(BASE + "/task/detail", call -> {
            String key = call.param("task_key");
            String url = state.linkTasks.get(key);
            ServerState.CustomTask task = state.customTasks.get(key);
            if (url == null && task == null) {
                return luckycat(ERR_TASK_NOT_FOUND, "task not found", null);
            }
            boolean completed;
            synchronized (call.device) {
                completed = task == null ? call.device.finished.contains(key)
                        : ServerState.claimed(call.device, key).size() == task.stepValues.length;
            }
            return luckycat(0, "success", new JSONObject().put("task_key", key)
                    .put("task_url", url == null ? "" : url).put("completed", completed));
        });
        server.route(BASE + "/message/list", call -> {
            JSONArray list = new JSONArray();
            for (ServerState.Message message : ServerState.unread(call.device)) {
                list.put(new JSONObject().put("key", message.key).put("info", new JSONObject()
                        .put("delay", 0).put("show_time", 5).put("title", message.title)
                        .put("content", message.content).put("btn", "OK").put("schema", "").put("icon_url", "")));
            }
            return luckycat(0, "success", new JSONObject().put("popup_list", list));
        });
        server.route(BASE + "/message/read", call -> {
            boolean success;
            synchronized (call.device) {
                ServerState.Message message = call.device.messages.get(call.param("key"));
                success = message != null && !message.read;
                if (message != null) {
                    message.read = true;
                }
            }
            return luckycat(0, "success", new JSONObject().put("success", success));
        });
        server.route(BASE + "/task/redpack_popup", call -> {
            boolean pop = !call.device.redPacketTaken && !call.device.blocked;
            JSONObject data = new JSONObject().put("is_pop", pop).put("is_post_login", false).put("key", "redpack");
            if (pop) {
                data.put("pop", new JSONObject().put("amount", state.redPacketAmount)
                        .put("display_title", "New user red packet").put("display_unit", "yuan")
                        .put("display_tag", "new").put("display_open_icon_url", ""));
            }
            return luckycat(0, "success", data);
        });
        server.route(BASE + "/task/done/redpack_popup", call -> {
            synchronized (call.device) {
                if (call.device.blocked) {
                    return luckycat(ERR_BLOCKED, "device blocked", null);
                }
                if (call.device.redPacketTaken) {
                    return luckycat(ERR_ALREADY_TAKEN, "red packet already taken", null);
                }
                call.device.redPacketTaken = true;
                call.device.credit("rmb", state.redPacketAmount);
                if (state.takeCashTaskKey == null) {
                    call.device.adOffers++;
                }
            }
            int balance = call.device.balance("rmb");
            JSONObject data = new JSONObject().put("reward_no", 0).put("reward_tips", "received")
                    .put("reward_type", "rmb").put("reward_amount", state.redPacketAmount)
                    .put("display_title_first", "You got").put("display_title_second", "yuan");
            // Without a withdraw task the red packet offers an ad reward instead.
            if (state.takeCashTaskKey == null) {
                return luckycat(0, "success", data.put("is_ad", true).put("ad", TaskRoutes.adOffer(state)));
            }
            return luckycat(0, "success", data.put("is_ad", false)
                    .put("withdraw", new JSONObject().put("display_title", "Balance " + balance)
                            .put("display_btn", "Withdraw").put("rit", 0))
                    .put("take_cash_list", new JSONArray().put(new JSONObject()
                            .put("task_key", state.takeCashTaskKey).put("cash_amount", balance)))
                    .put("take_cash_type", 1));
        });
    }

    /** The task page: the device's balances and its custom tasks' progress, with the preload mark. */
    private static byte[] taskPage(ServerState state, ServerState.Device device) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Tasks</title><script>window._luckycat_preload_success = true;</script></head><body>"
                + "<h1>Tasks</h1><p id=\"balance\">Gold " + device.balance("gold") + ", cash "
                + device.balance("rmb") + "</p><ul>");
        synchronized (device) {
            for (ServerState.CustomTask task : state.customTasks.values()) {
                html.append("<li>").append(task.key).append(": ").append(device.progress.getOrDefault(task.key, 0))
                        .append(" / ").append(task.stepValues[task.stepValues.length - 1]).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Credits every reached, unclaimed step; gives the amount credited. */
    private static int claim(ServerState.Device device, ServerState.CustomTask task) {
        int reached = device.progress.getOrDefault(task.key, 0);
        Set<Integer> claimed = ServerState.claimed(device, task.key);
        int amount = 0;
        for (int i = 0; i < task.stepValues.length; i++) {
            if (task.stepValues[i] <= reached && claimed.add(i)) {
                amount += task.rewards[i];
            }
        }
        device.credit(task.rewardType, amount);
        return amount;
    }

    /** step_status: 0 not reached, 1 reached and claimable, 2 received. */
    private static JSONObject progress(ServerState.Device device, ServerState.CustomTask task) throws Exception {
        JSONArray steps = new JSONArray();
        synchronized (device) {
            int reached = device.progress.getOrDefault(task.key, 0);
            Set<Integer> claimed = ServerState.claimed(device, task.key);
            for (int i = 0; i < task.stepValues.length; i++) {
                int status = claimed.contains(i) ? 2 : task.stepValues[i] <= reached ? 1 : 0;
                steps.put(new JSONObject().put("desc", "step " + (i + 1)).put("step_value", task.stepValues[i])
                        .put("reward_type", task.rewardType).put("reward_amount", task.rewards[i])
                        .put("step_status", status));
            }
            return new JSONObject().put("step_value", reached).put("target_value", 0)
                    .put("receive_method", task.autoReceive ? "auto" : "manual").put("reward_steps", steps);
        }
    }
}

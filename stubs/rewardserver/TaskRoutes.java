// Part of the local reward-server stand-in (see RewardServer): the daily tasks: sign-in, treasure
// box, cross-zone link tasks and reward-video tasks. Days and countdowns follow the server clock.
package rewardserver;

import static rewardserver.RewardServer.customer;
import static rewardserver.RewardServer.luckycat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.UUID;

final class TaskRoutes {
    private static final String BASE = "/luckycat/open/v1";
    static final int ERR_ALREADY_TAKEN = LuckycatRoutes.ERR_ALREADY_TAKEN;
    static final int ERR_TIMES_USED_UP = 10007;
    static final int ERR_NOT_YET = 10008;
    /** err_no of the sign-in detail once today is signed. */
    static final int SIGNED_TODAY = 10012;
    static final int LINK_GOLD = 30;

    private TaskRoutes() {
    }

    static void register(RewardServer server) {
        ServerState state = server.state;
        server.route(BASE + "/task/sign_in_detail", call -> {
            synchronized (call.device) {
                boolean signed = call.device.lastSignDay == day(server.now());
                return luckycat(signed ? SIGNED_TODAY : 0, signed ? "already signed in today" : "success",
                        signInDetail(call.device, state, server.now()));
            }
        });
        server.route(BASE + "/task/done/sign_in", call -> {
            int amount;
            JSONObject detail;
            synchronized (call.device) {
                long today = day(server.now());
                if (call.device.lastSignDay == today) {
                    return luckycat(ERR_ALREADY_TAKEN, "already signed in today", null);
                }
                // The offered video was watched: its reward comes on top of the day's.
                boolean ad = signInAd(call.device, server.now())
                        && String.valueOf(state.adRit).equals(call.body.optString("ad_rit"));
                call.device.signedDays = call.device.lastSignDay == today - 1 ? call.device.signedDays + 1 : 1;
                call.device.lastSignDay = today;
                amount = state.signInRewards[(call.device.signedDays - 1) % state.signInRewards.length]
                        + (ad ? state.adTasks.get(state.adTaskKey) : 0);
                call.device.credit("gold", amount);
                detail = signInDetail(call.device, state, server.now());
            }
            return luckycat(0, "success", new JSONObject().put("sign_in_detail", detail)
                    .put("reward_type", "gold").put("reward_amount", amount)
                    .put("display_title_first", "Signed in").put("display_title_second", amount + " gold"));
        });
        server.route(BASE + "/task/treasure_detail", call -> {
            synchronized (call.device) {
                return luckycat(0, "success", treasure(call.device, state, server.now()));
            }
        });
        server.route(BASE + "/task/done/treasure_task", call -> {
            long now = server.now();
            JSONObject data;
            synchronized (call.device) {
                treasure(call.device, state, now);
                if (call.device.treasureOpened >= state.treasureTimes) {
                    return luckycat(ERR_TIMES_USED_UP, "no more boxes today", null);
                }
                if (now < call.device.treasureNextMs) {
                    return luckycat(ERR_NOT_YET, "box opens in " + (call.device.treasureNextMs - now) / 1000 + "s", null);
                }
                call.device.treasureOpened++;
                call.device.treasureNextMs = now + state.treasureInterval * 1000L;
                call.device.credit("gold", state.treasureGold);
                call.device.adOffers++;
                data = treasure(call.device, state, now);
            }
            return luckycat(0, "success", data.put("reward_type", "gold").put("reward_amount", state.treasureGold)
                    .put("is_ad", true).put("ad", adOffer(state)).put("display_title_first", "Treasure opened")
                    .put("display_title_second", state.treasureGold + " gold"));
        });
        for (String key : state.linkTasks.keySet()) {
            server.route(BASE + "/task/done/" + key, call -> {
                synchronized (call.device) {
                    if (!call.device.finished.add(key)) {
                        return luckycat(ERR_ALREADY_TAKEN, "task already rewarded", null);
                    }
                    call.device.credit("gold", LINK_GOLD);
                }
                return luckycat(0, "success", new JSONObject().put("reward_no", 0).put("reward_tips", "received")
                        .put("reward_type", "gold").put("reward_amount", LINK_GOLD));
            });
        }
        // An offered ad reward, claimed once after its video (again: the done dialog's "watch again").
        for (String key : state.adTasks.keySet()) {
            server.route(BASE + "/task/done/" + key, call -> {
                int gold = state.adTasks.get(key);
                synchronized (call.device) {
                    if (call.device.adOffers == 0) {
                        return luckycat(ERR_ALREADY_TAKEN, "no ad reward offered", null);
                    }
                    call.device.adOffers--;
                    call.device.credit("gold", gold);
                }
                return luckycat(0, "success", new JSONObject().put("reward_type", "gold").put("reward_amount", gold));
            });
        }
        RewardServer.Route tasksDetail = server.routeOf("/reward/customer/tasks/detail");
        server.route("/reward/customer/tasks/detail", call -> {
            JSONObject result = tasksDetail.handle(call);
            JSONObject data = result.optJSONObject("data");
            JSONArray keys = call.body.optJSONArray("task_keys");
            if (keys == null) {
                keys = new JSONArray();
                String query = call.query.get("task_keys");
                for (String key : query == null ? new String[0] : query.split(",")) {
                    keys.put(key);
                }
            }
            JSONObject ritMap = new JSONObject();
            for (int i = 0; data != null && i < keys.length(); i++) {
                String key = keys.optString(i);
                String rit = "task_key_screen".equals(key) ? state.screenRit : state.videoTasks.get(key);
                if (rit != null) {
                    ritMap.put(key, rit);
                    data.getJSONArray("tasks").put(new JSONObject().put("task_key", key)
                            .put("task_play_conf", new JSONObject().put("rit_conf", new JSONArray()
                                    .put(new JSONObject().put("type", 5).put("id", rit)))));
                } else if ("sign_in".equals(key)) {
                    data.getJSONArray("tasks").put(signInTask(call.device, state, server.now()));
                }
            }
            if (data != null) {
                data.put("rit_map", ritMap);
            }
            return result;
        });
        RewardServer.Route getReward = server.routeOf("/reward/customer/task/get_reward");
        server.route("/reward/customer/task/get_reward", call -> {
            ServerState.CustomTask task = state.customTasks.get(call.param("task_key"));
            if (task == null || !state.videoTasks.containsKey(task.key)) {
                return getReward.handle(call);
            }
            // The reward of a watched video, once: the host confirms it and reports the task done
            // with the token.
            String token = UUID.randomUUID().toString();
            synchronized (call.device) {
                if (!call.device.finished.add(task.key)) {
                    return customer(ERR_ALREADY_TAKEN, "task already rewarded", null);
                }
                call.device.tokens.put(task.key, token);
            }
            return customer(0, "success", new JSONObject().put("reward_type", task.rewardType)
                    .put("reward_amount", task.rewards[0]).put("custom_reward_type", 1).put("reward_extra", token));
        });
    }

    private static long day(long ms) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).toEpochDay();
    }

    /** The sign-in's video variant: offered to a device that signed in before, until today's sign-in. */
    private static boolean signInAd(ServerState.Device device, long now) {
        return device.lastSignDay != -1 && device.lastSignDay != day(now);
    }

    /** The ad reward a done answer or the box offers: "ad" as the client reads it. */
    static JSONObject adOffer(ServerState state) throws Exception {
        return new JSONObject().put("amount", state.adTasks.get(state.adTaskKey)).put("rit", state.adRit)
                .put("ad_task_key", state.adTaskKey).put("display_btn", "Watch an ad for more").put("display_tag", "");
    }

    /** The day of the round today is (1-based), signed or not. */
    private static int todayDay(ServerState.Device device, ServerState state, long now) {
        long today = day(now);
        int days = device.lastSignDay == today ? device.signedDays - 1
                : device.lastSignDay == today - 1 ? device.signedDays : 0;
        return days % state.signInRewards.length + 1;
    }

    private static JSONObject signInDetail(ServerState.Device device, ServerState state, long now) throws Exception {
        JSONArray rewards = new JSONArray();
        for (int amount : state.signInRewards) {
            rewards.put(new JSONObject().put("reward_amount", amount).put("reward_type", "gold"));
        }
        JSONObject detail = new JSONObject();
        if (signInAd(device, now)) {
            detail.put("excitation_ad_reward", new JSONObject().put("reward_amount", state.adTasks.get(state.adTaskKey))
                    .put("rit", state.adRit).put("ad_task_key", state.adTaskKey));
        }
        return detail.put("today_day", todayDay(device, state, now)).put("is_ad", signInAd(device, now))
                .put("is_today_completed", device.lastSignDay == day(now)).put("day_rewards", rewards)
                .put("display_btn", "Sign in").put("display_tag", "")
                .put("display_title_first", "Daily sign-in").put("display_title_second", "Sign in every day");
    }

    private static JSONObject signInTask(ServerState.Device device, ServerState state, long now) throws Exception {
        int today = todayDay(device, state, now);
        return new JSONObject().put("task_key", "sign_in").put("server_extra", new JSONObject()
                .put("sign_in_detail", signInDetail(device, state, now))
                .put("task_strategy", new JSONObject().put("type", 0))
                .put("task_done_popup", new JSONObject().put("reward_type", "gold")
                        .put("amount", state.signInRewards[today - 1]).put("ad_task_key", "")
                        .put("display_btn", "OK").put("display_title_first", "Signed in")
                        .put("display_title_second", "").put("display_title_third", "")));
    }

    /**
     * The box's times in seconds: cur_time now; next_time when it opens (now when it is open, the
     * start of tomorrow once today's openings are used up).
     */
    private static JSONObject treasure(ServerState.Device device, ServerState state, long now) throws Exception {
        long today = day(now);
        if (device.treasureDay != today) {
            device.treasureDay = today;
            device.treasureOpened = 0;
        }
        long next = device.treasureOpened >= state.treasureTimes
                ? LocalDate.ofEpochDay(today + 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                : Math.max(now, device.treasureNextMs);
        // Once today's boxes are opened, an ad reward still offered can be had from the box.
        boolean ad = device.treasureOpened >= state.treasureTimes && device.adOffers > 0;
        JSONObject times = new JSONObject().put("CurTime", now / 1000).put("NextTime", next / 1000)
                .put("is_ad", ad).put("ad", ad ? adOffer(state) : null);
        return new JSONObject().put("cur_time", now / 1000).put("next_time", next / 1000)
                .put("treasure_detail", times);
    }
}

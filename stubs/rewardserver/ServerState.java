// Part of the local reward-server stand-in (see RewardServer): what the server keeps per device
// (balances, task progress and claims, messages, red packet, binding) and the tasks it offers.
package rewardserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServerState {

    /** A custom task: ascending step values, each with its reward. */
    public static class CustomTask {
        final String key;
        final String rewardType;
        final boolean autoReceive;
        final int[] stepValues;
        final int[] rewards;

        public CustomTask(String key, String rewardType, boolean autoReceive, int[] stepValues, int[] rewards) {
            this.key = key;
            this.rewardType = rewardType;
            this.autoReceive = autoReceive;
            this.stepValues = stepValues;
            this.rewards = rewards;
        }
    }

    /** A message the server shows a device once. */
    public static class Message {
        final String key;
        final String title;
        final String content;
        boolean read;

        Message(String key, String title, String content) {
            this.key = key;
            this.title = title;
            this.content = content;
        }
    }

    /** A WeChat token the server issued: whose it is and until when it works. */
    public static class WxToken {
        public final String did;
        public final String openId;
        public final long expiresAt;

        WxToken(String did, String openId, long expiresAt) {
            this.did = did;
            this.openId = openId;
            this.expiresAt = expiresAt;
        }
    }

    public static class Device {
        final String did;
        /** Balances by reward type ("gold", "rmb"). */
        public final Map<String, Integer> balance = new HashMap<>();
        /** Custom task progress by task key. */
        public final Map<String, Integer> progress = new HashMap<>();
        /** Claimed step indexes by task key. */
        public final Map<String, Set<Integer>> claimed = new HashMap<>();
        /** Times a customer task was rewarded, by task key. */
        public final Map<String, Integer> times = new HashMap<>();
        /** Link tasks this device has finished, reward-video tasks it has claimed. */
        public final Set<String> finished = new HashSet<>();
        /** Tokens (reward_extra) issued with a reward-video claim, by task key, until its report. */
        public final Map<String, String> tokens = new HashMap<>();
        /** Ad rewards offered (after a treasure box or a red packet) and not yet claimed. */
        public int adOffers;
        public final Map<String, Message> messages = new LinkedHashMap<>();
        /** Alipay: the target id of the last auth string, the bound account, withdraw records. */
        public String alipayTarget;
        public String alipayUserId;
        public final List<String> withdrawals = new ArrayList<>();
        public boolean redPacketTaken;
        public boolean bound;
        public boolean blocked;
        /** Days signed in a row, and the server day (epoch day) of the last sign-in; -1 never. */
        public int signedDays;
        public long lastSignDay = -1;
        /** Treasure box: the server day of the openings counted, their count, when it opens next (ms). */
        public long treasureDay = -1;
        public int treasureOpened;
        public long treasureNextMs;

        Device(String did) {
            this.did = did;
        }

        public synchronized void credit(String type, int amount) {
            balance.merge(type, amount, Integer::sum);
        }

        public synchronized int balance(String type) {
            Integer value = balance.get(type);
            return value == null ? 0 : value;
        }
    }

    public final Map<String, CustomTask> customTasks = new ConcurrentHashMap<>();
    /** Link tasks (opened in another app) by task key: their URL. */
    public final Map<String, String> linkTasks = new ConcurrentHashMap<>();
    /** Red packet for a new device, in cents of rmb. */
    public int redPacketAmount = 188;
    /**
     * The withdraw task the red packet offers; one ending in _weixin withdraws to WeChat. Null: none,
     * the red packet offers an ad reward instead.
     */
    public String takeCashTaskKey = "take_cash_1";
    /** WeChat: used auth codes, issued tokens, their lifetimes. */
    public final Set<String> usedWxCodes = ConcurrentHashMap.newKeySet();
    public final Map<String, WxToken> wxAccessTokens = new ConcurrentHashMap<>();
    public final Map<String, WxToken> wxRefreshTokens = new ConcurrentHashMap<>();
    public long wxAccessTokenTtlMs = 2 * 60 * 60 * 1000L;
    public long wxRefreshTokenTtlMs = 30L * 24 * 60 * 60 * 1000L;
    /** Customer timer red packet: gold per reward, rewards a day, seconds between. */
    public int timerRewardGold = 50;
    public int timerActionTimes = 10;
    public int timerInterval = 30;
    public int timerAdRit = 945000001;
    /** Tasks claimed after a reward video, by task key: gold per claim. */
    public final Map<String, Integer> adTasks = new ConcurrentHashMap<>();
    public int adTaskTimes = 10;
    /** The ad reward the sign-in, treasure box and red packet offer: its task (in adTasks) and rit. */
    public String adTaskKey = "excitation_ad";
    public int adRit = 945000002;
    /** The rit of the pages' screen ad (task_key_screen); null: none. */
    public String screenRit = "945000005";
    /** Sign-in: gold for each day of a round; the round starts again after the last day. */
    public int[] signInRewards = {10, 20, 30, 40, 50, 60, 100};
    /** Treasure box: gold per opening, seconds until it opens again, openings a day. */
    public int treasureGold = 66;
    public int treasureInterval = 600;
    public int treasureTimes = 8;
    /** Reward-video tasks (rewarded through the custom task of the same key) by key: their ad rit. */
    public final Map<String, String> videoTasks = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    public ServerState() {
        addCustomTask(new CustomTask("read_article", "gold", false, new int[] {10, 30, 60}, new int[] {10, 20, 30}));
        addCustomTask(new CustomTask("watch_video", "gold", true, new int[] {1}, new int[] {50}));
        linkTasks.put("zlink_open_app", "https://z.example/open_app");
        adTasks.put("excitation_ad", 100);
        linkTasks.put("crosszone_zlink_shop", "https://z.example/shop");
        videoTasks.put("watch_video", "945000003");
        addCustomTask(new CustomTask("meal", "gold", true, new int[] {1}, new int[] {30}));
        videoTasks.put("meal", "945000004");
    }

    public void addCustomTask(CustomTask task) {
        customTasks.put(task.key, task);
    }

    /** A device's state, made on its first request with a welcome message. */
    public Device device(String did) {
        return devices.computeIfAbsent(did, id -> {
            Device device = new Device(id);
            Message welcome = new Message("welcome", "Welcome", "Finish tasks to earn gold");
            device.messages.put(welcome.key, welcome);
            return device;
        });
    }

    public void addMessage(String did, String key, String title, String content) {
        Device device = device(did);
        synchronized (device) {
            device.messages.put(key, new Message(key, title, content));
        }
    }

    static List<Message> unread(Device device) {
        List<Message> list = new ArrayList<>();
        synchronized (device) {
            for (Message message : device.messages.values()) {
                if (!message.read) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    static Set<Integer> claimed(Device device, String key) {
        return device.claimed.computeIfAbsent(key, k -> new HashSet<>());
    }
}

/*
 * Keeps process-wide per-tag traffic totals, a set of active URLs and a listener list, all in
 * static fields. DataSource reports each written body through notifyListeners. startTracking
 * registers the listener that adds the byte count to the tag's pair, in the second slot for Wi-Fi
 * and the first slot otherwise. snapshot rebuilds the totals into a new HashMap through
 * TrafficPair.of. reset clears the totals but keeps listeners and active URLs.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficMonitor {

    /**
     * Keyed by record tag; each pair holds non-Wi-Fi bytes first and Wi-Fi bytes second.
     */
    private static Map<String, TrafficPair<Long, Long>> trafficStats = new ConcurrentHashMap<>();
    /**
     * Accessed only inside blocks synchronized on the set itself.
     */
    private static final Set<String> activeUrls = new HashSet<>();
    public interface Listener {
        void onRecord(TrafficRecord record);
    }

    /**
     * notifyListeners walks this list in registration order.
     */
    private static final List<Listener> listeners = new ArrayList<>();

    public static void startTracking() {
        // Each call registers another listener, so calling startTracking twice counts every record
        // twice.
        addListener(new TrafficMonitor.Listener() {
            @Override
            public void onRecord(TrafficRecord record) {
                Map<String, TrafficPair<Long, Long>> trafficMap = trafficStats;
                // ConcurrentHashMap rejects null keys, so a record needs a non-null tag here; a
                // tag seen for the first time starts from a zero pair, e.g. a 1000-byte Wi-Fi
                // record on a new tag stores (0, 1000).
                TrafficPair<Long, Long> trafficPair = (TrafficPair<Long, Long>) ZeusTransformUtils.preCheckCast(trafficMap.get(record.tag), TrafficPair.class, "com.byted.rewardx");
                if (trafficPair == null) {
                    trafficPair = new TrafficPair<>(Long.valueOf(0), Long.valueOf(0));
                }
                if (record.networkType == NetworkMonitor.NetworkType.WIFI.getCode()) {
                    trafficPair.second = (Long) ((Long) ZeusTransformUtils.preCheckCast(trafficPair.second, Long.class, "com.byted.rewardx") + record.bytes);
                } else {
                    trafficPair.first = (Long) ((Long) ZeusTransformUtils.preCheckCast(trafficPair.first, Long.class, "com.byted.rewardx") + record.bytes);
                }
                trafficStats.put(record.tag, trafficPair);
            }
        });
    }

    public static void addListener(Listener listener) {
        listeners.add((Listener) ZeusTransformUtils.wrapperContextForParams(listener, Listener.class, "com.byted.rewardx"));
    }

    static void notifyListeners(TrafficRecord record) {
        // Listeners run synchronously on the reporting thread, in the order they were added.
        for (Listener listener : listeners) {
            ((Listener) ZeusTransformUtils.preCheckCast(listener, Listener.class, "com.byted.rewardx")).onRecord(record);
        }
    }

    public static void addActiveUrl(String url) {
        synchronized (activeUrls) {
            activeUrls.add(url);
        }
    }

    public static void removeActiveUrl(String url) {
        synchronized (activeUrls) {
            activeUrls.remove(url);
        }
    }

    public static boolean isActiveUrl(String url) {
        synchronized (activeUrls) {
            return activeUrls.contains(url);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove((Listener) ZeusTransformUtils.wrapperContextForParams(listener, Listener.class, "com.byted.rewardx"));
    }

    /**
     * Clears totals only; listeners and active URLs are left in place.
     */
    public static void reset() {
        trafficStats.clear();
    }

    public static Map<String, TrafficPair<Long, Long>> snapshot() {
        Map<String, TrafficPair<Long, Long>> snapshot = new HashMap<>();
        synchronized (TrafficMonitor.class) {
            Iterator<String> it = trafficStats.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) ZeusTransformUtils.preCheckCast(it.next(), String.class, "com.byted.rewardx");
                TrafficPair<Long, Long> traffic = (TrafficPair<Long, Long>) ZeusTransformUtils.preCheckCast(trafficStats.get(key), TrafficPair.class, "com.byted.rewardx");
                // Iterating a ConcurrentHashMap does not throw when entries change meanwhile; a
                // key removed between the iterator and get returns null and is skipped.
                if (traffic != null) {
                    snapshot.put(key, TrafficPair.of(traffic.first, traffic.second));
                }
            }
        }

        return snapshot;
    }


}

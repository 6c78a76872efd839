/*
 * Keeps one registry per long key and, inside each registry, one DownloadStatistics per group
 * name. Both are created on first request and never removed. Each lookup locks the map it reads,
 * so concurrent callers get the same instance for the same key.
 */
package com.tt.ug.reward.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateGroupRegistry {
    public static final Map<Long, UpdateGroupRegistry> instances = new HashMap<Long, UpdateGroupRegistry>();
    public final Map<String, DownloadStatistics> groups = new HashMap<String, DownloadStatistics>();

    public static UpdateGroupRegistry getInstance(long delay) {
        Map map = instances;
        synchronized (map) {
            UpdateGroupRegistry instance = instances.get(delay);
            if (instance == null) {
                instance = new UpdateGroupRegistry();
                instances.put(delay, instance);
            }
            return instance;
        }
    }

    public DownloadStatistics getGroup(String group) {
        Map map = this.groups;
        synchronized (map) {
            DownloadStatistics instance = this.groups.get(group);
            if (instance == null) {
                instance = new DownloadStatistics();
                this.groups.put(group, instance);
            }
            return instance;
        }
    }

    public List<DownloadStatistics> getGroups() {
        Map map = this.groups;
        synchronized (map) {
            // Copies the values under the lock, so callers can iterate the list while other
            // threads add groups.
            return new ArrayList(this.groups.values());
        }
    }
}

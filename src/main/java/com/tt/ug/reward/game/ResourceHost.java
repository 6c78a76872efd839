package com.tt.ug.reward.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One project's cached H5 resources: created once with its config, it readies the cache folder,
 * drops versions the host version no longer fits, and gives update and lookup.
 */
public class ResourceHost {
    static Context context;

    private final HostConfig config;

    private ResourceHost(HostConfig config) {
        this.config = config;
    }

    public static ResourceHost create(Context context, HostConfig config) {
        ResourceHost.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ResourceHost host = new ResourceHost(config);
        ResourceCacheManager.getInstance().init(ResourceHost.context);
        ResourceCacheManager.getInstance().clearDeprecatedCache(host);
        return host;
    }

    public HostConfig config() {
        return config;
    }

    /** Checks the server for the given resources and downloads what is missing. */
    public void update(List<String> resources, UpdateCallback callback) {
        ResourceCacheManager.getInstance().queryUpdate(this, resources, callback);
    }

    /** Cached files of a resource that the filter accepts. */
    public List<LocalResourceFile> find(String resourceName, CacheFilter filter) {
        List<LocalResourceFile> found = new ArrayList<>();
        for (LocalResourceFile file : ResourceCacheManager.getInstance().getLocalCachedFiles(this, config.project(), resourceName)) {
            if (filter == null || filter.accept(file)) {
                found.add(file);
            }
        }
        return found;
    }
}

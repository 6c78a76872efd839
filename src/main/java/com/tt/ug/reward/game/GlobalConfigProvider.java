package com.tt.ug.reward.game;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Where each access key's packages are unpacked (access key → root folder), shared by all checks. */
public class GlobalConfigProvider {
    private static final GlobalConfigProvider INSTANCE = new GlobalConfigProvider();
    private final Map<String, String> rootDirs = new ConcurrentHashMap<>();

    public static GlobalConfigProvider getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getConfig() {
        return rootDirs;
    }
}

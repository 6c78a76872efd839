/*
 * Loads the system build.prop file into a Properties table and answers lookups from it.
 * getInstance creates one shared reader lazily, and every other method passes straight through to
 * the loaded Properties.
 */
package com.tt.ug.reward.game;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildPropReader {

    public final Properties properties;
    public static BuildPropReader instance;

    /**
     * Reads build.prop under Environment.getRootDirectory(). A missing or unreadable file throws
     * IOException out of the constructor, so no half-loaded reader is handed out.
     */
    public BuildPropReader() throws IOException {
        properties = new Properties();
        properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
    }

    /**
     * The first successfully built reader is cached. If loading throws, instance stays null and
     * the next call tries the file again.
     */
    public static BuildPropReader getInstance() throws IOException {
        if (instance == null) {
            instance = new BuildPropReader();
        }
        return instance;
    }

    public boolean containsKey(Object key) {
        return properties.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return properties.containsValue(value);
    }

    public Enumeration keys() {
        return properties.keys();
    }

    public Set keySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection values() {
        return properties.values();
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    /**
     * Returns defaultValue when build.prop has no entry for key.
     */
    public String getPropertyOrDefault(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public Set<Map.Entry<Object, Object>> entries() {
        return properties.entrySet();
    }
}

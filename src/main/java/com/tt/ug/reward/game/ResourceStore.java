/*
 * Persists one JSON record per downloaded resource version in SharedPreferences, with one
 * preferences file per project. Keys come from buildKey, so save and remove must agree on project,
 * name and version to reach the same entry. ResourceHost.context must be set before any call.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 本地存放一份资源信息，下载成功后保存，清理过期资源时读取和删除
 */
public class ResourceStore {

    //记录本地资源列表
    public static void save(ResourceEntity entity) {
        // An encoding failure is printed and the record is not written.
        String key = buildKey(entity.project(), entity.name(), entity.version());
        try {
            String value = ResourceJsonCodec.toJson(entity);
            put(entity.project(), key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除本地失效资源
    public static void remove(String project, String name, int version) {
        String key = buildKey(project, name, version);
        removeEntry(project, key);
    }

    /**
     * Example: project p, name img and version 7 give key p_img_7, stored in file lizard_p.
     */
    private static String buildKey(String project, String name, int version) {
        return project + "_" + name + "_" + version;
    }

    private static void put(String key, String entryKey, String jsonStr) {
        SharedPreferences sp = ResourceHost.context.getSharedPreferences("lizard_" + key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(entryKey, jsonStr);
        // apply writes to disk asynchronously, but the in-memory preferences show the change at
        // once.
        editor.apply();
    }

    private static void removeEntry(String key, String entryKey) {
        SharedPreferences sp = ResourceHost.context.getSharedPreferences("lizard_" + key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(entryKey);
        editor.apply();
    }

    /**
     * The argument is a project: records are read from lizard_<name> and keyed by their stored
     * key.
     */
    public static Map<String, ResourceEntity> loadAll(String name) {
        SharedPreferences sp = ResourceHost.context.getSharedPreferences("lizard_" + name, Context.MODE_PRIVATE);
        Map<String, ResourceEntity> map = new HashMap<>();
        try {
            Map<String, ?> localMap = sp.getAll();
            Iterator<String> iterator = localMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "com.byted.rewardx");
                // A record that is not a string or fails to decode is skipped, so one bad entry
                // does not hide the others.
                try {
                    String value = (String) ZeusTransformUtils.preCheckCast(localMap.get(key), String.class, "com.byted.rewardx");
                    ResourceEntity entity = (ResourceEntity) ZeusTransformUtils.preCheckCast(ResourceJsonCodec.fromJson(value), ResourceEntity.class, "com.byted.rewardx");
                    if (entity != null) {
                        map.put(key, entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}

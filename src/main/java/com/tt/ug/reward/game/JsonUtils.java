/*
 * Flattens an org.json object into a String-to-String map. Nested arrays become Lists and nested
 * objects become Maps, recursively, before each top-level value is stringified.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Null-tolerant entry point: a null object gives an empty map instead of reaching
     * jsonObjectToMap.
     */
    public static Map<String, String> toStringMap(JSONObject json) {
        Map<String, String> base = new HashMap<>();
        if (json != null) {
            base = jsonObjectToMap(json);
        }
        return base;
    }

    /**
     * Expects a non-null object; keys come back in HashMap order, not in JSON order.
     */
    public static Map<String, String> jsonObjectToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            try {
                String key = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "com.byted.rewardx");
                // A JSONException here, or one thrown from a nested array, drops only this key and
                // the loop carries on.
                Object value = json.get(key);
                if (ZeusTransformUtils.instanceOf(value, JSONArray.class)) {
                    value = jsonArrayToList((JSONArray) ZeusTransformUtils.preCheckCast(value, JSONArray.class, "com.byted.rewardx"));
                } else if (ZeusTransformUtils.instanceOf(value, JSONObject.class)) {
                    value = jsonObjectToMap((JSONObject) ZeusTransformUtils.preCheckCast(value, JSONObject.class, "com.byted.rewardx"));
                }
                // Nested values are stringified through Java collection toString, not as JSON:
                // {"a":[1,{"b":2}]} yields a mapped to "[1, {b=2}]".
                map.put(key, value.toString());
            } catch (JSONException e) {
                // entries that cannot be read are skipped
            }
        }
        return map;
    }

    /**
     * Unlike jsonObjectToMap, this lets a read failure propagate to the caller. Elements keep
     * their array order, and scalars stay as their JSON types.
     */
    public static List<Object> jsonArrayToList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (ZeusTransformUtils.instanceOf(value, JSONArray.class)) {
                value = jsonArrayToList((JSONArray) ZeusTransformUtils.preCheckCast(value, JSONArray.class, "com.byted.rewardx"));
            } else if (ZeusTransformUtils.instanceOf(value, JSONObject.class)) {
                value = jsonObjectToMap((JSONObject) ZeusTransformUtils.preCheckCast(value, JSONObject.class, "com.byted.rewardx"));
            }
            list.add(value);
        }
        return list;
    }

}

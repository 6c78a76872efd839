/*
 * Collects key-value pairs through chained put calls, then copies them into one JSON object that
 * build returns and toString serializes.
 */
package com.tt.ug.reward.game;

import androidx.collection.ArrayMap;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
  public static final String TAG = "JsonBuilder";
  public Map<String, Object> values = new ArrayMap<>();
  /**
   * Reused by every build call, so keys copied in by earlier builds stay in it and a later value
   * only overwrites a matching key.
   */
  public JSONObject json = new JSONObject();

  public JsonBuilder put(String key, Object value) {
    values.put(key, value);
    return this;
  }

  @Override
  public String toString() {
    JSONObject build = this.build();
    return build.toString();
  }

  public JSONObject build() {

    Set<Map.Entry<String, Object>> entries = values.entrySet();
    try {
      for (Object o : entries) {
        Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(o, Map.Entry.class, "com.byted.rewardx");
        String key = (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "com.byted.rewardx");
        Object value = entry.getValue();
        // A null value removes the key; a put that throws ends the loop, so later entries are
        // missing from the returned object.
        json.put(key, value);
      }
    } catch (JSONException e) {
      Logger2.error(TAG, e);
    }

    return json;
  }
}

package com.tt.ug.reward.game;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A native tag as the page describes it: the component data plus the tag's DOM id, its layer
 * order, its corner radii and its background color.
 */
public class ComponentTag extends NativeComponentData {
    public String tagId;
    public int viewType;
    public float[] bounds = new float[]{0, 0, 0, 0};
    public int zIndex;

    /**
     * From {"id", "type", "tagId", "viewType", "bounds": [4 radii], "zIndex", "params": {...}}.
     */
    public static ComponentTag parse(JSONObject json) {
        ComponentTag tag = new ComponentTag();
        tag.id = json.optInt("id", -1);
        tag.type = json.optString("type", null);
        tag.tagId = json.optString("tagId", null);
        tag.viewType = json.optInt("viewType", 0);
        tag.zIndex = json.optInt("zIndex", 0);
        tag.params = json.optJSONObject("params");
        JSONArray radii = json.optJSONArray("bounds");
        if (radii != null) {
            for (int i = 0; i < 4 && i < radii.length(); i++) {
                tag.bounds[i] = (float) radii.optDouble(i, 0);
            }
        }
        return tag;
    }

    public String getTagId() {
        return tagId;
    }

    public int getViewType() {
        return viewType;
    }

    public float[] getBounds() {
        return bounds.clone();
    }

    public int getZIndex() {
        return zIndex;
    }

    @Override
    public String toString() {
        return "ComponentTag{id=" + id + ",type=" + type + ",tagId=" + tagId + "}";
    }
}

/*
 * Converts a ResourceEntity to a flat JSON object and back, nesting the version range under
 * "sdk_version_range" with "min" and "max" keys; fromJson reads the same keys that toJson writes.
 */
package com.tt.ug.reward.game;

import org.json.JSONException;
import org.json.JSONObject;

/** ResourceEntity to and from the JSON that ResourceStore keeps. */
public class ResourceJsonCodec {
    public static String toJson(ResourceEntity entity) throws JSONException {
        JSONObject range = new JSONObject()
                .put("min", entity.range.minVersion)
                .put("max", entity.range.maxVersion);
        return new JSONObject()
                .put("version", entity.version)
                .put("operation", entity.operation)
                .put("url", entity.url)
                .put("size", entity.size)
                .put("md5", entity.md5)
                .put("sdk_version_range", range)
                .put("name", entity.resource)
                .put("project", entity.project)
                .put("dir_name", entity.dirName)
                .toString();
    }

    public static ResourceEntity fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        JSONObject range = obj.getJSONObject("sdk_version_range");
        // version, the range with its min and max, name, project and dir_name are required and
        // throw JSONException when absent; operation, url, size and md5 fall back to defaults.
        return new ResourceEntity(obj.getInt("version"), obj.optInt("operation"), obj.optString("url"),
                obj.optLong("size"), obj.optString("md5"),
                new SdkVersionRange(range.getString("min"), range.getString("max")),
                obj.getString("name"), obj.getString("project"), obj.getString("dir_name"));
    }
}

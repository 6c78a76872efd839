/*
 * Fetches the list of remote resource versions for the host's project and turns the JSON answer
 * into a ResourceQueryResult. query builds the request URL from the logger's host, a fixed path
 * and query parameters, downloads it through the logger on a new thread, and hands the data object
 * to parseResponse. Results reach the callback on that background thread.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceQueryApi {
    private static final String QUERY_LIST_PATH = "/luckycat/open/v1/h5_resource/query_list";

    /**
     * Config values are read on the caller's thread; the network call and the parsing run on a new
     * Thread started for each call.
     */
    public static void query(final ResourceHost host, QueryCallback callback0) {
      final QueryCallback callback = (QueryCallback) ZeusTransformUtils.wrapperContextForParams(callback0,QueryCallback.class,"com.byted.rewardx");
        final String project = host.config().project();
        final String hostApiVersion = host.config().hostVersion();
        final HostLogger logger = host.config().logger();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The project is trimmed before sending, so " p " goes out as "p";
                    // lizard_version is a fixed value.
                    Uri.Builder uriBuilder = Uri.parse(logger.getHost() + QUERY_LIST_PATH).buildUpon().
                            appendQueryParameter("lizard_project", project.trim()).
                            appendQueryParameter("lizard_os_type", "android").
                            appendQueryParameter("lizard_sdk_version",hostApiVersion).
                            appendQueryParameter("lizard_version", "1.0.0");
                    String response = logger.fetchContent(uriBuilder.build().toString());
                    // An empty response, a missing data object or a null parse result all fall
                    // through to onError(-1); any throw, including one from onSuccess itself,
                    // reaches onError(-2) with the exception message.
                    if(!TextUtils.isEmpty(response)){
                        JSONObject jsonResult = new JSONObject(response);
                        JSONObject data = jsonResult.optJSONObject("data");
                        if(data!=null){
                            ResourceQueryResult result = parseResponse(project, data);
                            if(result!=null){
                                callback.onSuccess(result);
                                return;
                            }
                        }
                    }
                    callback.onError(-1, "response empty");
                } catch (Throwable e) {
                    callback.onError(-2, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Maps data.resource_list, an object keyed by resource name whose values are arrays of version
     * objects, to a map from name to entity list. Null data returns null, and a missing
     * resource_list gives an empty map.
     */
    public static com.tt.ug.reward.game.ResourceQueryResult parseResponse(String project, JSONObject data) {
        try {

            Map<String, List<com.tt.ug.reward.game.ResourceEntity>> resources = new HashMap<>();

            if (data != null) {
                JSONObject resourceList = data.optJSONObject("resource_list");
                if (resourceList != null) {
                    Iterator<String> keys = resourceList.keys();

                    while (keys.hasNext()) {

                        String resourceName = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "com.byted.rewardx");
                        // A name whose value is not an array, or is an empty array, still gets an
                        // entry with an empty list.
                        JSONArray versionsArray = resourceList.optJSONArray(resourceName);

                        List<com.tt.ug.reward.game.ResourceEntity> resourceEntities = new ArrayList<>();

                        if(versionsArray!=null && versionsArray.length()>0){
                            for (int i = 0; i < versionsArray.length(); i++) {
                                JSONObject versionObjet = versionsArray.getJSONObject(i);
                                // The opt getters turn missing fields into 0 or an empty string
                                // instead of throwing.
                                int version = versionObjet.optInt("version");
                                int operation = versionObjet.optInt("operation");
                                String url = versionObjet.optString("url");
                                long size = versionObjet.optLong("size");
                                String md5 = versionObjet.optString("md5");
                                JSONObject rangeObj = versionObjet.optJSONObject("sdk_version_range");
                                // If sdk_version_range is absent, the resulting exception is
                                // caught below and the whole result becomes null.
                                SdkVersionRange range = new SdkVersionRange(rangeObj.optString("min"), rangeObj.optString("max"));
                                // Example: project p, resource img and version 7 give dirName
                                // p/img/7, matching the layout ResourceCacheManager uses under its
                                // cache root.
                                String dirName = project + File.separator + resourceName + File.separator + version; //生成资源目录
                                com.tt.ug.reward.game.ResourceEntity version1 = new com.tt.ug.reward.game.ResourceEntity(version, operation, url, size, md5, range, resourceName, project, dirName);
                                resourceEntities.add(version1);
                            }
                        }
                        resources.put(resourceName, resourceEntities);
                    }
                }

                com.tt.ug.reward.game.ResourceQueryResult result = new com.tt.ug.reward.game.ResourceQueryResult();
                result.project = project;
                result.resources = resources;
                return result;
            }
            return null;
        } catch (Exception exp){
            exp.printStackTrace();
            return null;
        }
    }

    public interface QueryCallback {
        void onSuccess(com.tt.ug.reward.game.ResourceQueryResult result);

        void onError(int code, String msg);
    }

}

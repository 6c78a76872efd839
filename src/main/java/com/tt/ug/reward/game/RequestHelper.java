/*
 * Static helpers that send a GET or a JSON POST through NetworkClient and return its String
 * NetResponse2. Before building each request, the URL path is added to StrategyRouter when
 * useDefaultProxy is true and removed from it otherwise. Every params entry is passed to the
 * builder's addField, and the POST also turns the body map into a JSON string. An empty URL or
 * path returns null without sending anything.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {
    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";

    /**
     * Content encodings, each holding a numeric code: 0 for NONE, 1 for GZIP, 2 for DEFLATER.
     */
    public enum ContentEncoding {
        NONE(0), GZIP(1), DEFLATER(2);

        ContentEncoding(int encoding) {
            this.code = encoding;
        }

        final int code;
    }

    public static NetResponse2<String> get(String url, Map<String, String> params, boolean useDefaultProxy) {
        params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewardx");
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // A null result, not a response object, marks an unusable URL, so callers must handle
        // null.
        if (TextUtils.isEmpty(url) || path.isEmpty()) {
            return null;
        }
        if (useDefaultProxy) {
            // Only the path is given to the router, so the query string plays no part in this
            // choice.
            StrategyRouter.INSTANCE.addPath(path);
        } else {
            StrategyRouter.INSTANCE.removePath(path);
        }
        RequestBuilder2 requestBuilder2 = (RequestBuilder2) ZeusTransformUtils.preCheckCast(NetworkClient.INSTANCE.createRequestBuilder().url(url), RequestBuilder2.class, "com.byted.rewardx");
        // Null or empty params add no fields; each key and value is cast to String before
        // addField.
        if (params != null && params.size() != 0) {
            for (Object key : params.keySet()) {
                String keyStr = (String) ZeusTransformUtils.preCheckCast(key, String.class, "com.byted.rewardx");
                requestBuilder2.addField(keyStr, (String) ZeusTransformUtils.preCheckCast(params.get(keyStr), String.class, "com.byted.rewardx"));
            }
        }
        return requestBuilder2.execute();
    }

    public static NetResponse2<String> post(String url, Map<String, Object> body, Map<String, String> params, boolean useDefaultProxy) {
        body = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(body, Map.class, "com.byted.rewardx");
        params = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "com.byted.rewardx");
        Uri uri = Uri.parse(url);
        String path = uri.getPath();

        if (TextUtils.isEmpty(url) || path.isEmpty()) {
            return null;
        }
        if (useDefaultProxy) {
            StrategyRouter.INSTANCE.addPath(path);
        } else {
            StrategyRouter.INSTANCE.removePath(path);
        }

        PostRequestBuilder requestBuilder = (PostRequestBuilder) ZeusTransformUtils.preCheckCast(NetworkClient.INSTANCE.createPostRequestBuilder().url(url), PostRequestBuilder.class, "com.byted.rewardx");
        if (params != null && params.size() != 0) {
            for (Object key : params.keySet()) {
                String keyStr = (String) ZeusTransformUtils.preCheckCast(key, String.class, "com.byted.rewardx");
                requestBuilder.addField(keyStr, (String) ZeusTransformUtils.preCheckCast(params.get(keyStr), String.class, "com.byted.rewardx"));
            }
        }
        if (body != null && body.size() != 0) {
            // JSONObject builds from the map's entries, so a body of id mapped to 1 becomes the
            // string {"id":1}; a null or empty body leaves the request body unset.
            JSONObject json = new JSONObject(body);
            requestBuilder.setBody(json.toString());
        }
        // Content-Type is passed through addField after the params and is added even when no body
        // was set.
        requestBuilder.addField("Content-Type", "application/json");
        return requestBuilder.execute();
    }
}

/*
 * Network layer that the host supplies: GET and POST execution returning a NetResponse, plus the
 * host name, common parameters and headers, a safe-host list and path prefixes.
 */
package com.bytedance.ug.sdk.luckycat.api.depend;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 网络依赖：宿主提供请求执行与公共参数。
 */
public interface ILuckyCatNetworkConfig {

    String getHost();

    /**
     * Failures can come back as a thrown Exception as well as through the NetResponse.
     */
    NetResponse executeGet(int timeout, String url, Map<String, String> headers) throws Exception;

    NetResponse executePost(int timeout, String url, JSONObject jsonObject, Map<String, String> headers)
            throws Exception;

    String addCommonParams(String url, boolean post);

    /**
     * It returns nothing, so the host writes its parameters into the map it is given.
     */
    void putCommonParams(Map<String, String> commonParamsMap, boolean post);

    Map<String, String> getCommonHeaders();

    String filterUrlOnUIThread(Context context, String url);

    List<String> getSafeHostList();

    /** 接口路径前缀，不带开头的 "/" */
    String getUrlPrefix();

    /** 页面路径前缀 */
    String getPageUrlPrefix();
}

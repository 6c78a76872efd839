package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;

import java.net.URLEncoder;
import java.util.Map;

/**
 * URL 工具：query parameters, SDK schemas and the task page check.
 */
public class UrlUtils {

    /** Path of the task page (the task centre H5 page). */
    private static final String TASK_PAGE_PATH = "luckycat/open_fission_falcon/page/task";

    private UrlUtils() {
    }

    /**
     * url with each entry of params added as a query parameter (encoded), after any query it
     * already has. Entries with a null key or value are skipped; url is returned as is when it is
     * empty or params is null or empty.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * The SDK schema that opens model: {@code <scheme>://<host>?url=..&page_type=..&hide_bar=0|1
     * &hide_status_bar=0|1}. url and page_type are left out when the model has none. With
     * needEncode the url is percent-encoded once more before it is added (so a reader decodes it
     * twice).
     *
     * @param model  what to open
     * @param scheme the schema's scheme (prefix)
     * @param host   the schema's host
     */
    public static String toSchema(SchemaModel model, String scheme, String host) {
        Uri.Builder builder = new Uri.Builder().scheme(scheme).authority(host);
        if (model != null) {
            String url = model.getUrl();
            if (!TextUtils.isEmpty(url)) {
                builder.appendQueryParameter("url", model.isNeedEncode() ? encode(url) : url);
            }
            if (model.getPageType() > 0) {
                builder.appendQueryParameter("page_type", String.valueOf(model.getPageType()));
            }
            builder.appendQueryParameter("hide_bar", model.isHideBar() ? "1" : "0");
            builder.appendQueryParameter("hide_status_bar", model.isHideStatusBar() ? "1" : "0");
        }
        return builder.build().toString();
    }

    /** Whether url is the task page, whatever its host and query. */
    public static boolean isTaskPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return false;
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            return path.endsWith("/" + TASK_PAGE_PATH);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}

/*
 * Static helpers for classifying URL strings and loading them into a WebView. The checks test for
 * http(s), the app's own schemes built from LuckyCatConfigManager's app id, intent URLs and the
 * "polaris" host. replaceUrlParams and getDecodedUrlParam form a pair: the first URL-encodes a
 * value once before Uri.Builder encodes it again, and the second undoes both layers. The loadUrl
 * overloads narrow step by step to a header map and then call WebViewLoader.loadWithParams.
 * appendUserAgent extends a WebView's user agent with the config manager's version name and code.
 */
package com.tt.ug.reward.game;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.utils.Constants;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * URL处理工具类
 * 提供URL验证、加载和特殊处理功能
 * 
 */
public class UrlUtils2 {

    /**
     * 检查字符串是否为"1"
     */
    public static boolean isTrue(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only the exact string "1" counts; "true" or " 1" return false.
        return "1".equals(str);
    }

    /**
     * 检查URL是否是HTTP或HTTPS协议
     * 
     * @param url 需要检查的URL
     * @return true表示是HTTP(S)URL，false表示不是
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("http://") || url.startsWith("https://");
        }
    }

    /**
     * 检查是否是应用内打开的URL
     * 支持sslocal、snssdk、polaris、intent等scheme
     * 
     * @param scheme URL的scheme部分
     * @return true表示是应用内URL，false表示不是
     */
    public static boolean isAppScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if ("sslocal".equals(scheme)) {
            return true;
        }
        // The app id is appended to the prefix at call time, so a change in LuckyCatConfigManager
        // takes effect on the next check.
        if (scheme.equals("snssdk" + LuckyCatConfigManager.getInstance().getAppId())) {
            return true;
        }
        if (scheme.equals("polaris" + LuckyCatConfigManager.getInstance().getAppId())) {
            return true;
        }
        if ("intent".equals(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * 为WebView添加自定义的User-Agent
     * 在原User-Agent后追加版本信息
     * 
     * @param view 目标WebView
     */
    public static void appendUserAgent(WebView view) {
        if (view == null) {
            return;
        }

        WebSettings settings = view.getSettings();
        String ua = settings.getUserAgentString();
        // A null user agent becomes empty so the result does not start with "null".
        if (TextUtils.isEmpty(ua)) {
            ua = "";
        }
        // Nothing checks for an existing suffix, so each call appends the version tags once more.
        ua = ua + " LuckyCatVersionName/" + LuckyCatConfigManager.getInstance().getVersionName();
        ua = ua + " LuckyCatVersionCode/" + LuckyCatConfigManager.getInstance().getVersionCode();
        settings.setUserAgentString(ua);

    }

    /**
     * 检查是否是Polaris URL
     * 
     * @param url 需要检查的URL
     * @return true表示是Polaris URL，false表示不是
     */
    public static boolean isPolarisScheme(String url) {
        // Any parse failure yields false instead of propagating.
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (isAppScheme(uri.getScheme()) && "polaris".equals(uri.getHost())) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 检查是否是Intent URL
     * 
     * @param url 需要检查的URL
     * @return true表示是Intent URL，false表示不是
     */
    public static boolean isIntentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = Uri.parse(url);
            // An intent URL also needs a non-empty host, so "intent:" alone is rejected.
            return "intent".equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
        }
    }

    /**
     * 获取URL参数的解码值
     * 主要用于获取URL中的'url'参数
     * 
     * @param uri URI对象
     * @return 解码后的URL字符串
     */
    public static String getDecodedUrlParam(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            // getQueryParameter already decodes once and URLDecoder decodes a second layer,
            // matching replaceUrlParams; a missing parameter or malformed escape throws, and the
            // catch returns the whole URI string.
            return URLDecoder.decode(uri.getQueryParameter("url"));
        } catch (Exception e) {
            e.printStackTrace();
            return uri.toString();
        }
    }

    /**
     * 替换URL中的特定参数
     * 处理url和fallback参数的URL编码
     * 
     * @param url 原始URL
     * @param query 要设置的新值
     * @return 处理后的URL
     */
    public static String replaceUrlParams(String url, String query) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Set<String> set = uri.getQueryParameterNames();
        // Every query parameter is removed and then rebuilt, so order follows
        // getQueryParameterNames.
        Uri.Builder builder = uri.buildUpon().clearQuery();

        for (String name : set) {
            String key = (String) ZeusTransformUtils.preCheckCast(name,String.class,"com.byted.rewardx");
            if (!key.equals("url") && !key.equals("fallback")) {
                // Only the first value of a repeated key is kept, because the name set holds each
                // key once.
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
                continue;
            }

            // With an empty query, url and fallback are dropped entirely. Otherwise both get the
            // value; e.g. "a b" is encoded to "a+b", and the builder stores it as "a%2Bb".
            if (!TextUtils.isEmpty(query)) {
                builder.appendQueryParameter(key, URLEncoder.encode(query));
            }
        }
        return builder.build().toString();
    }

    /**
     * 加载URL到WebView
     * 默认设置Referer头为Constants.http_refer
     * 
     * @param url 要加载的URL
     * @param view 目标WebView
     */
    public static void loadUrl(String url, WebView view) {
        // Null referer with the default flag means http(s) URLs get Constants.http_refer.
        loadUrl(url, view, (String) null, true);
    }

    /**
     * 加载URL到WebView，可指定Referer
     * 
     * @param url 要加载的URL
     * @param view 目标WebView
     * @param query Referer值
     * @param useDefaultReferer 是否自动添加默认Referer
     */
    public static void loadUrl(String url, WebView view, String query, boolean useDefaultReferer) {
        if (view != null) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            boolean isHttp = isHttpUrl(url);
            // The default referer applies only to http(s) URLs when the flag is set and no referer
            // was given.
            if (isHttp && useDefaultReferer && TextUtils.isEmpty(query)) {
                query = Constants.http_refer;
            }

            // Non-http URLs never carry a Referer header, even an explicit one.
            if (!isHttp) {
                query = null;
            }

            HashMap<String, String> headers = new HashMap<>();
            if (!TextUtils.isEmpty(query)) {
                headers.put("Referer", query);
            }

            loadUrl(url, view, headers);
        }
    }

    /**
     * 加载URL到WebView，可指定HTTP头
     * 
     * @param url 要加载的URL
     * @param view 目标WebView
     * @param headers HTTP头
     */
    public static void loadUrl(String url, WebView view, HashMap<String, String> headers) {
        if (view != null && !TextUtils.isEmpty(url)) {
            // An empty map is passed on as null.
            if (headers != null && !headers.isEmpty()) {
                WebViewLoader.loadWithParams(view, url, headers);
            } else {
                WebViewLoader.loadWithParams(view, url, null);
            }

        }
    }
}

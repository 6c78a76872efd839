/*
 * Process-wide singleton holding one OkHttp CookieJar backed by an in-memory list. Saving drops
 * any stored cookie with the same name, domain and path, then appends the new one. Loading first
 * removes expired cookies, then returns those matching the URL plus the cookies the WebView
 * CookieManager holds for that URL, parsed from its string form. Both callbacks lock on the shared
 * cookies list, and the WebView lookup runs after that lock is released.
 */
package com.tt.ug.reward.game;

import android.webkit.CookieManager;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CookieStoreHolder {

    private Map<String, List<Cookie>> cookieMap = new HashMap<>();

    private static CookieStoreHolder instance;

    private List<Cookie> cookies = new ArrayList<>();

    /**
     * Lazily creates the single instance, checking again inside the class lock so two racing first
     * calls build only one object.
     */
    public static CookieStoreHolder getInstance() {
        if (instance == null) {
            synchronized (CookieStoreHolder.class) {
                if (instance == null) {
                    instance = new CookieStoreHolder();
                }
            }
        }
        return instance;
    }

    private CookieStoreHolder() {
    }

    private CookieJar cookieStore = new CookieJar() {

        @Override
        public void saveFromResponse(HttpUrl requestInfo, List<Cookie> cookie) {
            cookie = (List<Cookie>) ZeusTransformUtils.wrapperContextForParams(cookie, List.class, "com.byted.rewardx");
            synchronized (cookies) {
                // Each incoming cookie evicts every stored entry with equal name, domain and path
                // before it is appended; saving session=b replaces an earlier session=a for the
                // same host and path, while the same name on another path is kept.
                for (Object item : cookie) {
                    Cookie newCookie = (Cookie) ZeusTransformUtils.preCheckCast(item, Cookie.class, "com.byted.rewardx");
                    Iterator<Cookie> it = cookies.iterator();
                    while (it.hasNext()) {
                        Cookie old = (Cookie) ZeusTransformUtils.preCheckCast(it.next(), Cookie.class, "com.byted.rewardx");
                        if (old.name().equals(newCookie.name()) && old.domain().equals(newCookie.domain())
                                && old.path().equals(newCookie.path())) {
                            it.remove();
                        }
                    }
                    cookies.add(newCookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl requestInfo) {
            List<Cookie> result = new ArrayList<>();
            synchronized (cookies) {
                Iterator<Cookie> iterator = cookies.iterator();
                while (iterator.hasNext()) {
                    Cookie cookie = (Cookie) ZeusTransformUtils.preCheckCast(iterator.next(), Cookie.class, "com.byted.rewardx");
                    // expiresAt is in epoch milliseconds; expired cookies are removed from the
                    // list for good, not just left out of this result.
                    if (cookie.expiresAt() < System.currentTimeMillis()) {
                        iterator.remove();
                    }
                }
                for (Object cookie : cookies) {
                    Cookie castCookie = (Cookie) ZeusTransformUtils.preCheckCast(cookie, Cookie.class, "com.byted.rewardx");
                    if (castCookie.matches(requestInfo)) {
                        result.add(castCookie);
                    }
                }
            }

            // WebView cookies are appended after the list's matches with no merging, so a name
            // present in both sources appears twice in the result.
            String cookie = CookieManager.getInstance().getCookie(requestInfo.url().toString());
            // Webkit 的 cookie 格式为 ;分割的字符串 需要手动转换
            if (cookie != null && !cookie.isEmpty()) {
                // For "a=1; b=2" the parts "a=1" and " b=2" become a/1 and b/2 after trimming. A
                // pair whose value holds '=' splits into more than two pieces and is dropped, as
                // is one with an empty name or value.
                String[] split = cookie.split(";");
                for (String keyValue : split) {
                    if (!keyValue.isEmpty()) {
                        String[] kv = keyValue.split("=");
                        if (kv.length == 2 && kv[0].length() > 0 && kv[1].length() > 0) {
                            // Only name, value and the request host as domain are set, so OkHttp's
                            // builder defaults fill in path and expiry.
                            Cookie constructCookie = new Cookie.Builder()
                                    .name(kv[0].trim())
                                    .value(kv[1].trim())
                                    .domain(requestInfo.host()).build();
                            result.add(constructCookie);
                        }
                    }
                }
            }
            return result;
        }
    };

    public CookieJar getCookieStore() {
        return cookieStore;
    }
}

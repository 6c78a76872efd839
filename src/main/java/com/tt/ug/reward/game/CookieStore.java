/*
 * Storage contract behind CookieJarAdapter: cookies are added and looked up per request URL, and
 * can also be listed or removed in bulk.
 */
package com.tt.ug.reward.game;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

public interface CookieStore {

    void add(HttpUrl requestInfo, Cookie cookie);

    void addAll(HttpUrl requestInfo, List<Cookie> cookies);

    List<Cookie> getCookies(HttpUrl requestInfo);

    List<Cookie> getAllCookies();

    boolean remove(HttpUrl requestInfo, Cookie cookie);

    boolean removeAll();

}

package com.tt.ug.reward.game;

import java.util.List;

/**
 * Backing storage for CookieJarAdapter. Lookups and adds are keyed by the request they serve.
 */
public interface CookieStore {

    void add(RequestInfo requestInfo, Cookie cookie);

    void addAll(RequestInfo requestInfo, List<Cookie> cookies);

    List<Cookie> getCookies(RequestInfo requestInfo);

    List<Cookie> getAllCookies();

    boolean remove(RequestInfo requestInfo, Cookie cookie);

    boolean removeAll();

}

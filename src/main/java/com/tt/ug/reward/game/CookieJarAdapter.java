/*
 * Adapts a CookieStore to OkHttp's CookieJar, so an OkHttp client saves response cookies into the
 * store and reads request cookies back from it. Both callbacks are synchronized on the adapter, so
 * calls through one adapter never reach the store concurrently.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.List;

public class CookieJarAdapter implements CookieJar {

  private CookieStore cookieStore;

  /**
   * A null store is rejected with IllegalArgumentException; the check runs on the value after the
   * wrapping call.
   */
  public CookieJarAdapter(CookieStore cookieStore) {
    cookieStore = (CookieStore) ZeusTransformUtils.wrapperContextForParams(cookieStore, CookieStore.class, "com.byted.rewardx");
    if (cookieStore == null) {
      throw new IllegalArgumentException("cookieStore can not be null.");
    }
    this.cookieStore = cookieStore;
  }

  @Override
  public synchronized void saveFromResponse(HttpUrl requestInfo, List<Cookie> cookies) {
    cookies = (List<Cookie>) ZeusTransformUtils.wrapperContextForParams(cookies, List.class, "com.byted.rewardx");
    // The whole list is passed on with the request URL; matching and replacing cookies is left to
    // the store implementation.
    cookieStore.addAll(requestInfo, cookies);
  }

  @Override
  public synchronized List<Cookie> loadForRequest(HttpUrl requestInfo) {
    return cookieStore.getCookies(requestInfo);
  }

  public CookieStore getCookieStore() {
    return cookieStore;
  }

}

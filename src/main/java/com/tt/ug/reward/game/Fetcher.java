/*
 * Downloads one OkHttp request into a CacheEntry; FetcherJob treats null as failure.
 */
package com.tt.ug.reward.game;

import okhttp3.Request;

public interface Fetcher {

    /**
     * 下载接口返回数据
     */
    CacheEntry fetch(Request request); // 抓取数据，返回数据

}

/*
 * Default downloader built on OkHttp. fetch runs a blocking call and, for a 2xx response, wraps
 * the body stream, a token parsed from the response headers and a cache key of the URL into an
 * OkHttpFetchResult that keeps the Response open. Null input, HTTP failure, success and
 * IOException are each reported through FetchMonitor with report type 0.
 */
package com.tt.ug.reward.game;

import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;
import okio.Source;

/**
 * 默认的okhttp下载实现类
 * 依赖okhttp
 */
class OkHttpFetcher implements CacheStrategy {
    private OkHttpClient client;
    private HeaderTokenizer tokenizer;

    OkHttpFetcher() {
        // Three-second connect, read and write timeouts; redirects are not followed, so a 3xx
        // response counts as unsuccessful and is closed.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
        this.tokenizer = new HeaderTokenizer();
    }

    private void reportSuccess(String caller, boolean success, int rescode, long start) {
        FetchMonitor.report(0, caller, success, rescode, start);
    }

    private void reportError(String caller, boolean success, int rescode, long start, Throwable e) {
        FetchMonitor.reportWithError(0, caller, success, rescode, start, e);
    }

    @Override
    public CacheEntry fetch(Request request) {

        long start = System.currentTimeMillis();

        if (request == null) {
            reportSuccess("unknown", false, FetchMonitor.CODE_NULL_REQUEST, start);
            return null;
        }

        if (request.url() == null) {
            reportSuccess("unknown", false, FetchMonitor.CODE_NULL_URL, start);
            return null;
        }

        OkHttpFetchResult res = null;
        Response response;
        try {
            response = client.newCall(request).execute();
            // Only 2xx codes pass; the body is not read here, so the Response must stay open until
            // the result is closed.
            if (response.isSuccessful()) {
                Map<String, String> map = PreloadUtils.toMap(response.headers());
                String token = tokenizer.parseToken(map);
                res = new OkHttpFetchResult(token, Okio.source(response.body().byteStream()),
                        new CacheKey(request.url().toString()), response);
            } else {
                // Non-2xx: the response is closed at once and null is returned, with its HTTP code
                // still reported below.
                PreloadUtils.closeQuietly(response);
            }
            reportSuccess(request.url().toString(), response.isSuccessful(), response.code(), start);
        } catch (IOException e) {
            e.printStackTrace();
            if (PreloadManager.debugLog) {
                Log.d("OkHttpFetcher", "fetch error " + e.getMessage());
            }
            // CODE_IO_ERROR takes the place of the HTTP code because no response is available.
            reportError(request.url().toString(), false, FetchMonitor.CODE_IO_ERROR, start, e);
            PreloadUtils.closeQuietly((Closeable) res);
        }
        return res;
    }

    /**
     * CacheEntry that also owns the OkHttp Response whose body stream it reads.
     */
    static class OkHttpFetchResult extends CacheEntry {

        Response response;

        OkHttpFetchResult(String token, Source source, PreloadKey key, Response response) {
            super(token, (Source) ZeusTransformUtils.wrapperContextForParams(source, Source.class, "com.byted.rewardx"), (PreloadKey) ZeusTransformUtils.wrapperContextForParams(key, PreloadKey.class, "com.byted.rewardx"));
            this.response = response;
        }

        @Override
        public void close() {
            // The parent closes first, then the Response, releasing the connection.
            super.close();
            PreloadUtils.closeQuietly(this.response);
        }
    }

}

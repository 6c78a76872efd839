/*
 * Static helpers turn a cached preload into a WebView response: the request's source is wrapped as
 * a buffered stream, and getWebResponse pairs that stream with the request's MIME type, encoding
 * and headers. A null storage, request or source gives null instead of an exception.
 */
package com.tt.ug.reward.game;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

import okio.Okio;

/** Reads preloaded entries out of the cache and hands them to the WebView. */
class PreloadCacheLoader {
    static CacheEntry getEntry(CacheStorage storage, PreloadKey key) {
        return storage == null ? null : storage.get(key);
    }

    static InputStream openStream(ResourceRequest request) {
        return request == null || request.getSource() == null ? null : Okio.buffer(request.getSource()).inputStream();
    }

    static WebResourceResponse getWebResponse(ResourceRequest request) {
        InputStream stream = openStream(request);
        if (stream == null) {
            return null;
        }
        WebResourceResponse response = new WebResourceResponse(request.getMimeType(), request.getEncoding(), stream);
        response.setResponseHeaders(request.getHeaders());
        return response;
    }
}

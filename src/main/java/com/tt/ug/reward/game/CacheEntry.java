/*
 * Wraps a preloaded response for the resource layer: headers are parsed from the stored JSON
 * string on first use and cached, and the mime type and charset are cut out of whichever header
 * matches content-type case-insensitively. The body source is handed out as is and closed through
 * close.
 */
package com.tt.ug.reward.game;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okio.Source;

/**
 * One preloaded response: its headers (kept as one JSON string), its body source and its key.
 * The mime type and encoding come from the Content-Type header.
 */
public class CacheEntry implements ResourceRequest {
    private final String headerJson;
    private final Source source;
    private final PreloadKey key;
    private Map<String, String> headers;
    private String userAgent;

    public CacheEntry(String headerJson, Source source, PreloadKey key) {
        this.headerJson = headerJson;
        this.source = source;
        this.key = key;
    }

    public String getHeaderJson() {
        return headerJson;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Parsed once and cached; null JSON counts as no headers, and bad JSON leaves an empty map
        // that is kept, so it is not parsed again.
        if (headers == null) {
            headers = new HashMap<>();
            try {
                JSONObject json = new JSONObject(headerJson == null ? "{}" : headerJson);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    headers.put(name, json.optString(name));
                }
            } catch (Exception e) {
                PreloadUtils.log("CacheEntry", "bad header json: " + headerJson);
            }
        }
        return headers;
    }

    @Override
    public String getUrl() {
        // The url is the cache key's string form, or null without a key.
        return key == null ? null : key.toString();
    }

    private String contentType() {
        for (Map.Entry<String, String> header : getHeaders().entrySet()) {
            // Matched case-insensitively because stored header names may come in any case.
            if ("content-type".equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    @Override
    public String getMimeType() {
        String type = contentType();
        if (type == null) {
            // A response without a content type is served as HTML.
            return "text/html";
        }
        int semicolon = type.indexOf(';');
        // Example: "text/html; charset=UTF-8" gives "text/html".
        return (semicolon < 0 ? type : type.substring(0, semicolon)).trim();
    }

    @Override
    public String getEncoding() {
        String type = contentType();
        int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        // Example: "text/html; charset=UTF-8" gives "UTF-8"; with no charset the result is
        // "utf-8".
        return at < 0 ? "utf-8" : type.substring(at + "charset=".length()).trim();
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public PreloadKey getCacheKey() {
        return key;
    }

    @Override
    public void close() {
        // Closes the body source without throwing, so a caller may close an entry whose source was
        // never read.
        IoUtils.closeQuietly(source);
    }
}

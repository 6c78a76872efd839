/*
 * Small stateless helpers shared by the preload jobs. Logging goes out only while
 * PreloadManager.debugLog is set, and headers convert between OkHttp Headers and plain maps in
 * both directions.
 */
package com.tt.ug.reward.game;

import android.util.Log;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/** Helpers of the preload engine. */
class PreloadUtils {
    static void log(String tag, String msg) {
        if (PreloadManager.debugLog) {
            Log.d(tag, msg);
        }
    }

    /** Storage key of one file of a template: {url}/{name}/{version}. */
    static String buildPath(String url, String name, String version) {
        // For example url "u", name "n" and version "1" give "u/n/1"; a null part appears as
        // "null".
        return url + "/" + name + "/" + version;
    }

    static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    static Headers toHeaders(Map<String, String> map) {
        // Headers.of rejects a null name or value by throwing.
        return Headers.of(map);
    }

    /** The last value of each header name. */
    static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        for (String name : headers.names()) {
            // headers.get gives the last value for a name, so repeated headers keep only that one.
            map.put(name, headers.get(name));
        }
        return map;
    }

    static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits; a negative byte prints in unsigned form,
            // so -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

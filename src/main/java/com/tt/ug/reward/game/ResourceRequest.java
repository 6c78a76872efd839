/*
 * Closeable request exposing URL, headers, MIME type, encoding, an okio Source body and key.
 */
package com.tt.ug.reward.game;

import java.io.Closeable;
import java.util.Map;

import okio.Source;

public interface ResourceRequest extends Closeable {

    Map<String, String> getHeaders();

    String getUrl();

    String getMimeType();

    String getEncoding();

    Source getSource();

    PreloadKey getCacheKey();


}

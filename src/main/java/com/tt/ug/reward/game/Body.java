package com.tt.ug.reward.game;

import java.io.Closeable;
import java.util.Map;

import okio.Source;

/** A response body as the preload data sources give it. */
public interface Body extends Closeable {
    Map<String, String> getHeaders();

    String getContent();

    String getContentType();

    String getCharsetName();

    Source getSource();

    ResponseMeta getMeta();

    @Override
    void close();
}

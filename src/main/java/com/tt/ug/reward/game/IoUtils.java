/*
 * Null-tolerant stream helpers: a close that swallows errors, media type parsing, and wrapping a
 * string as a UTF-8 byte stream.
 */
package com.tt.ug.reward.game;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

/** Stream helpers. */
public class IoUtils {
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Null is ignored and any exception from close is dropped, so it can run in a finally block
     * without replacing the first error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** The media type of a mime string, or null when it can't be read. */
    public static MediaType parseMediaType(String mimeType) {
        return mimeType == null ? null : MediaType.parse(mimeType);
    }

    /**
     * Null content gives an empty stream instead of throwing.
     */
    public static InputStream toInputStream(String content) {
        return new ByteArrayInputStream((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
    }
}

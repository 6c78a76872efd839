package com.tt.ug.reward.game;

import java.io.OutputStream;

/**
 * What the resource cache needs from its host: the API host, GET of a URL's text, a download into
 * a stream, and a log sink (levels of android.util.Log).
 */
public interface HostLogger {
    String getHost();

    String fetchContent(String url);

    boolean download(String url, OutputStream outputStream);

    void log(int level, String msg, Throwable throwable);
}

/*
 * Declares path lookup, batch preloading with a CacheRule callback, and resource fetching.
 */
package com.tt.ug.reward.game;

import java.util.List;

public interface PreloadReader {

    String resolvePath(String url, String label, String category);

    void preload(String url, List<String> urls, String tag, CacheRule tunnel);

    ResourceResponse fetch(String url, String label, String category);

}

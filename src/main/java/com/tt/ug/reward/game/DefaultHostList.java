package com.tt.ug.reward.game;

import java.util.Collections;
import java.util.List;

/** No host limit: an empty list lets every http(s) host preload. */
class DefaultHostList implements UrlListProvider {
    @Override
    public List<String> getUrls() {
        return Collections.emptyList();
    }
}

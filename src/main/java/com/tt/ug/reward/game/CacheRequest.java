package com.tt.ug.reward.game;

import java.util.List;

/**
 * getTypes returns resource type names such as the three constants below.
 */
public interface CacheRequest {

    String HTML_TYPE = "html";
    String CSS_TYPE = "css";
    String JS_TYPE = "js";


    List<String> getTypes();

    /** URLs of the resources to preload. */
    List<String> getUrls();

}

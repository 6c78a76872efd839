package com.bytedance.ug.sdk.luckycat.api.pendant;

/**
 * Names the page a float pendant is shown on.
 */
public interface PageProvider {

    String getPage();
}

/*
 * Converts an android.webkit WebResourceResponse into ResourceData through intercept.
 */
package com.tt.ug.reward.game;

import android.webkit.WebResourceResponse;

public interface TemplateDataParser {

    ResourceData intercept(WebResourceResponse response);

}

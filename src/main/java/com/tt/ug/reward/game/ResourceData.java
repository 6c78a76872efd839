/*
 * Exposes the MIME type and headers of an intercepted resource.
 */
package com.tt.ug.reward.game;

import java.util.Map;

public interface ResourceData {

    String getMimeType();

    Map<String, String> getHeaders();


}

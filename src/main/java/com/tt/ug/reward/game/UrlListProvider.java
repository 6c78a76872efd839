/*
 * Exposes a list of URL strings through getUrls.
 */
package com.tt.ug.reward.game;

import java.util.List;

public interface UrlListProvider {

    List<String> getUrls();

}

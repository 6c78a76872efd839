package com.tt.ug.reward.game;

/**
 * Render settings the page reads through the "ttGlobalConfig" JS object.
 */
public interface RenderConfigInterface {
    boolean isRenderInBrowser();
}

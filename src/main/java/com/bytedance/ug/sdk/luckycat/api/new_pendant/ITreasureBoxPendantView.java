package com.bytedance.ug.sdk.luckycat.api.new_pendant;

/**
 * 宝箱挂件。
 */
public interface ITreasureBoxPendantView extends IPendantView {

    /**
     * Reloads the treasure-box state shown by the pendant.
     */
    void refresh();
}

/*
 * Implementers write only onModelChanged. The default onBusEvent passes it results that are
 * PendantEvent instances and drops every other result, null included.
 */
package com.tt.ug.le.game;

import com.tt.ug.reward.game.BaseResult;
import com.tt.ug.reward.game.ShortcutListener;

/**
 * 挂件数据监听：只收 PendantEvent，其它事件不转交。
 */
public interface PendantModelListener extends ShortcutListener {

    void onModelChanged(PendantEvent event);

    @Override
    default void onBusEvent(BaseResult result) {
        if (result instanceof PendantEvent) {
            onModelChanged((PendantEvent) result);
        }
    }
}

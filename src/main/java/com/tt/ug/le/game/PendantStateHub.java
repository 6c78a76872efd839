/*
 * A singleton with no state of its own. Adding and removing listeners go straight to the
 * ShortcutTracker singleton, so a listener added here gets whatever that tracker delivers,
 * filtered by PendantModelListener.onBusEvent.
 */
package com.tt.ug.le.game;

import com.tt.ug.reward.game.ShortcutTracker;

/**
 * 挂件数据事件的分发点：监听登记在 ShortcutTracker 上，事件由 BaseResult.send() 发出。
 */
public class PendantStateHub {

    private static final PendantStateHub INSTANCE = new PendantStateHub();

    private PendantStateHub() {
    }

    public static PendantStateHub getInstance() {
        return INSTANCE;
    }

    public void addListener(PendantModelListener listener) {
        ShortcutTracker.getInstance().register(listener);
    }

    public void removeListener(PendantModelListener listener) {
        ShortcutTracker.getInstance().unregister(listener);
    }
}

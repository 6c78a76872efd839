/*
 * Host-supplied gate whose check() result PedometerManager.isAllowed returns; no checker means
 * allowed.
 */
package com.tt.ug.reward.game;

public interface EnabledChecker {
    /**
     * 判断是否可以支持计步器功能
     *
     */
    boolean check();
}

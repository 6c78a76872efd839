package com.tt.ug.reward.game;

/**
 * Called once for each obtainWebView call that finds a registered pool.
 */
public interface PoolListener {
    /**
     * Called after obtainWebView() was called for a registered pool.
     *
     * @param firstAcquire true for the first obtain that is reported
     * @param reuseFromPool reuse from an idle pool
     * @param costTime cost time(mills)
     * @param pool whose instance is obtained
     */
    void onWebViewObtained(boolean firstAcquire, boolean reuseFromPool, long costTime, PoolEntry pool);
}

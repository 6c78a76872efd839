/*
 * Receives whether SDK start succeeded, or that the process was skipped.
 */
package com.tt.ug.reward.game;

public interface InitCallback{
    void onInitResult(boolean success);
}

/*
 * A single-method interface whose implementations report whether a feature is on.
 */
package com.tt.ug.le.game;

/**
 * 功能开关
 */
public interface FeatureSwitch {

    boolean isEnabled();
}

/*
 * A FeatureSwitch with no state whose isEnabled answers true on every call.
 */
package com.tt.ug.le.game;

/**
 * 始终开启
 */
public class AlwaysOnFeatureSwitch implements FeatureSwitch {
    @Override
    public boolean isEnabled() {
        return true;
    }
}

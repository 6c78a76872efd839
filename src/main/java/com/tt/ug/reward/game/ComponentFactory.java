package com.tt.ug.reward.game;

/**
 * Makes the native component for a tag type, or returns null when it does not know the type.
 */
public interface ComponentFactory {
    NativeComponent createComponent(ComponentHost host, String type, int id);
}

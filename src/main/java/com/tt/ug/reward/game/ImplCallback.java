package com.tt.ug.reward.game;

/**
 * Waits for the implementation of a service interface; told once it is registered.
 */
public interface ImplCallback<T> {

    void onAvailable(T implementation);
}

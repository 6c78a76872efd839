/*
 * Looks up a Service2 implementation by class, typed to that class.
 */
package com.tt.ug.reward.game;

public interface ServiceProvider {
    public abstract <T extends Service2> T getService2(Class<T> cls);
}

/*
 * Holds a value strongly until execute clears it. After that, get returns null.
 */
package com.tt.ug.reward.game;

public final class StrongReference<T> implements Reference<T> {
    public T value;

    public StrongReference(T value) {
        this.value = value;
    }

    @Override
    public void execute() {
        this.value = null;
    }

    @Override
    public T get() {
        return this.value;
    }
}
